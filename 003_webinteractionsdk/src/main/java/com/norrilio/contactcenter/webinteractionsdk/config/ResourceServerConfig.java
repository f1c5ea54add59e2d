package com.norrilio.contactcenter.webinteractionsdk.config;

import org.springframework.context.annotation.Configuration;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.oauth2.config.annotation.web.configuration.EnableResourceServer;
import org.springframework.security.oauth2.config.annotation.web.configuration.ResourceServerConfigurerAdapter;

/**
 * Takes the bearer tokens issued at /oauth/token (checked against the token store of
 * AuthorizationServerConfig): /v1/** needs one, and answers 401 without it; everything else, the
 * documentation included, stays open.
 */
@Configuration
@EnableResourceServer
public class ResourceServerConfig extends ResourceServerConfigurerAdapter {

	@Override
	public void configure(HttpSecurity http) throws Exception {
		http.authorizeRequests().antMatchers("/v1/**").authenticated().anyRequest().permitAll();
	}
}
