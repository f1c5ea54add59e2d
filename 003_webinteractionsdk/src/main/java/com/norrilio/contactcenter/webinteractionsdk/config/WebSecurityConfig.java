/*
 * Turns off Spring Security filtering for paths under /v1/webrtc/ when the WebRtc configuration
 * says authorization is disabled. Otherwise it keeps the defaults inherited from
 * WebSecurityConfigurerAdapter.
 */
package com.norrilio.contactcenter.webinteractionsdk.config;

import com.norrilio.contactcenter.config.webinteractionsdk.WebRtcConfig;
import com.norrilio.contactcenter.webinteractionsdk.service.WebInteractionConfigService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.config.annotation.web.builders.WebSecurity;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.config.annotation.web.configuration.WebSecurityConfigurerAdapter;

/**
 * Configuration to disable authorization for WebRtc.
 */
@Configuration
@EnableWebSecurity
public class WebSecurityConfig extends WebSecurityConfigurerAdapter {

	private final Logger LOG = LoggerFactory.getLogger(WebSecurityConfig.class);
	
	@Autowired
	WebInteractionConfigService config;

	@Override
	public void configure(WebSecurity web) throws Exception {

		// The flag is read when Spring builds the security configuration, so later changes to it
		// do not affect the filter chain already built.
		WebRtcConfig webRtcConfig = config.getWebRtcConfig();
		if (!webRtcConfig.isAuthorizationEnabled()) {
			LOG.info("configure - The Authorization for WebRtc requests is disabled");
			// ignoring() takes these paths out of the security filter chain entirely, so no
			// authentication, OAuth tokens included, is checked for them.
			web.ignoring().antMatchers("/v1/webrtc/**");
		}
	}

}
