package com.norrilio.contactcenter.webinteractionsdk.security;

import java.util.UUID;

import org.springframework.security.oauth2.provider.OAuth2Authentication;
import org.springframework.security.oauth2.provider.token.AuthenticationKeyGenerator;

/**
 * Gives every authentication a new key, so the token store never finds an earlier token for it and
 * each token request gets its own token.
 */
public class UniqueAuthenticationKeyGenerator implements AuthenticationKeyGenerator {

    @Override
    public String extractKey(OAuth2Authentication authentication) {
        return UUID.randomUUID().toString();
    }
}
