/*
 * Answers every configuration getter with a placeholder and is registered only when
 * webinteraction.sdk.env equals test. Server name, servlet name and log level are null, and every
 * numeric setting is zero. Only the client id and client secret are non-null strings, and
 * keep-alive is reported as disabled.
 */
package com.norrilio.contactcenter.webinteractionsdk.service.impl;

import com.norrilio.contactcenter.config.webinteractionsdk.WebRtcConfig;
import com.norrilio.contactcenter.webinteractionsdk.service.WebInteractionConfigService;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Service;

/**
 * Implementation of {@link WebInteractionConfigService} that is used in during test.
 * 
 */
@ConditionalOnProperty(name = "webinteraction.sdk.env", havingValue = "test")
@Service
public class TestWebInteractionConfigService implements WebInteractionConfigService {

    @Override
    public String getServerName() {
        return null;
    }

    @Override
    public int getServerPort() {
        // Both ports are zero here, as are the socket timeout and the connection limit below.
        return 0;
    }

    @Override
    public int getServerPortSSL() {
        return 0;
    }

    @Override
    public boolean isSSLEnabled() {
        return false;
    }

    @Override
    public int getSocketTimeout() {
        return 0;
    }

    @Override
    public int getMaxSockets() {
        return 0;
    }

    @Override
    public boolean isKeepAliveDisabled() {
        return true;
    }

    @Override
    public String getServletName() {
        return null;
    }

    @Override
    public String getLogLevel() {
        return null;
    }

    @Override
    public String getClientId() {
        return "default-client-id";
    }

    @Override
    public String getClientSecret() {
        return "default-client-secret";
    }

    @Override
    public int getTokenValidityTime() {
        return 0;
    }

    @Override
    public WebRtcConfig getWebRtcConfig() {
        // Builds a new WebRtcConfig on every call, unlike the development service, so changes made
        // to one returned object are not seen by later callers.
        return new WebRtcConfig();
    }

}
