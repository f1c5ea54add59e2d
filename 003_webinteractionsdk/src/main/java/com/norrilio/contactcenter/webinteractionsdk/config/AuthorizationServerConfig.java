/*
 * Sets up a Spring OAuth2 authorization server with one in-memory client that gets tokens through
 * the client_credentials grant. The client id, secret and token lifetime come from
 * WebInteractionConfigService, and issued tokens are kept in a UniqueTokenStore.
 */
package com.norrilio.contactcenter.webinteractionsdk.config;

import com.norrilio.contactcenter.webinteractionsdk.security.UniqueTokenStore;
import com.norrilio.contactcenter.webinteractionsdk.service.WebInteractionConfigService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.oauth2.config.annotation.configurers.ClientDetailsServiceConfigurer;
import org.springframework.security.oauth2.config.annotation.web.configuration.AuthorizationServerConfigurerAdapter;
import org.springframework.security.oauth2.config.annotation.web.configuration.EnableAuthorizationServer;
import org.springframework.security.oauth2.config.annotation.web.configurers.AuthorizationServerEndpointsConfigurer;
import org.springframework.security.oauth2.provider.token.TokenStore;

/**
 * Configuration for Authenticate with token.
 */
@Configuration
@EnableAuthorizationServer
public class AuthorizationServerConfig extends AuthorizationServerConfigurerAdapter {
	
	/**
	 * The store is created here with new rather than injected, and the token endpoints are handed
	 * this instance.
	 */
	TokenStore tokenStore = new UniqueTokenStore(); 
	
	@Autowired
	WebInteractionConfigService config;

	@Override
	public void configure(AuthorizationServerEndpointsConfigurer endpoints) throws Exception {
		endpoints.tokenStore(tokenStore);
	}

	@Override
	public void configure(ClientDetailsServiceConfigurer clients) throws Exception {
		clients.inMemory()
				.withClient(config.getClientId())
				.authorizedGrantTypes("client_credentials")
				.secret("{noop}"+config.getClientSecret())
				.scopes("all")
				.accessTokenValiditySeconds(config.getTokenValidityTime());
	}
}
