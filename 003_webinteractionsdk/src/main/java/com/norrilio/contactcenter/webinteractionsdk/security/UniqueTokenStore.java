package com.norrilio.contactcenter.webinteractionsdk.security;

import org.springframework.security.oauth2.provider.token.AuthenticationKeyGenerator;
import org.springframework.security.oauth2.provider.token.store.InMemoryTokenStore;

/**
 * In-memory token store which is backed by a InMemoryTokenStore and overrides default key generation.
 *
 */
public class UniqueTokenStore extends InMemoryTokenStore {
    /**
     * Set in the constructor so every token this store keeps is keyed by
     * UniqueAuthenticationKeyGenerator, not the default generator.
     */
    public UniqueTokenStore() {
        super();
        AuthenticationKeyGenerator authKeyGenerator = new UniqueAuthenticationKeyGenerator();
        setAuthenticationKeyGenerator(authKeyGenerator);
    }
}
