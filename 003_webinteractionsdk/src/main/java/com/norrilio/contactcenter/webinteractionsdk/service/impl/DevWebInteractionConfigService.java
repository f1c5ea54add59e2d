/*
 * Supplies fixed development configuration and is registered only when the property
 * webinteraction.sdk.env equals dev. Only the server name is looked up at run time. Every other
 * getter returns a constant, and getWebRtcConfig hands out the one WebRtcConfig created with the
 * bean.
 */
package com.norrilio.contactcenter.webinteractionsdk.service.impl;

import com.norrilio.contactcenter.config.webinteractionsdk.WebRtcConfig;
import com.norrilio.contactcenter.webinteractionsdk.service.WebInteractionConfigService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Service;

/**
 * Implementation of WebInteractionConfigService that is used in during development.
 * 
 */
@ConditionalOnProperty(name = "webinteraction.sdk.env", havingValue = "dev")
@Service
public class DevWebInteractionConfigService implements WebInteractionConfigService {

    @Autowired
    Environment env;
    /**
     * Created once per bean instance and returned by every getWebRtcConfig call, so all callers
     * share the same object and see each other's changes to it.
     */
    WebRtcConfig webRtcConfig = new WebRtcConfig();

    @Override
    public String getServerName() {
        // Looked up in the Spring Environment on each call rather than cached; when the property
        // is absent the lookup yields null and localhost is used instead.
        String devServerName = env.getProperty("WI_DEV_SERVER_NAME");
        if (devServerName != null) {
            return devServerName;
        }
        return "localhost";
    }

    @Override
    public int getServerPort() {
        return 6021;
    }

    @Override
    public int getServerPortSSL() {
        return 8443;
    }

    @Override
    public boolean isSSLEnabled() {
        return false;
    }

    @Override
    public int getSocketTimeout() {
        return 50000;
    }

    @Override
    public int getMaxSockets() {
        return 200;
    }

    @Override
    public boolean isKeepAliveDisabled() {
        return true;
    }

    @Override
    public String getServletName() {
        return "devservlet";
    }

    @Override
    public String getLogLevel() {
        return "DEBUG";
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
        return webRtcConfig;
    }

}
