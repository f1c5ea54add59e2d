/*
 * Supplies the SDK's settings from an XML configuration loaded through OsccConfigController. The
 * bean is active only when the property webinteraction.sdk.env equals "prod". The constructor
 * ensures the conf directory exists, loads the configuration and registers a file-change listener
 * that reloads it and swaps the held reference. It also applies the configured log level. The
 * getters read whichever snapshot is current, so values fetched across a reload can come from two
 * different versions.
 */
package com.norrilio.contactcenter.webinteractionsdk.service.impl;

import com.norrilio.contactcenter.config.OsccConfigController;
import com.norrilio.contactcenter.config.webinteractionsdk.WebInteractionSDKConfig;
import com.norrilio.contactcenter.config.webinteractionsdk.WebRtcConfig;
import com.norrilio.contactcenter.webinteractionsdk.service.WebInteractionConfigService;

import java.io.File;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.config.Configurator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Service;

@ConditionalOnProperty(name = "webinteraction.sdk.env", havingValue = "prod")
@Service
public class XmlWebInteractionConfigService implements WebInteractionConfigService {
    private static final Logger logger = LoggerFactory.getLogger(XmlWebInteractionConfigService.class);

    @Autowired
    Environment env;

    private OsccConfigController osccConfigController;
    /**
     * Volatile, so a configuration swapped in by the change listener is seen by other threads
     * reading through the getters.
     */
    private volatile WebInteractionSDKConfig configuration;

    /**
     * Runs before Spring injects env, so env is still null throughout the constructor. The
     * directory is created before the configuration is loaded from it.
     */
    public XmlWebInteractionConfigService() {
        createConfDir();

        osccConfigController = new OsccConfigController();

        configuration = osccConfigController.getConfiguration(WebInteractionSDKConfig.class);

        osccConfigController.addFileChangeListener(() ->
            configChanged(), WebInteractionSDKConfig.class);

        // Sets the level of logging
        updateLogLevel(configuration.getLogLevel());
    }

    // Connection Info
    @Override
    public String getServerName() {
        return this.configuration.getServerName();
    }

    @Override
    public int getServerPort() {
        return this.configuration.getServerPort();
    }

    @Override
    public int getServerPortSSL() {
        return this.configuration.getServerPortSSL();
    }

    @Override
    public boolean isSSLEnabled() {
        return this.configuration.isSslEnabled();
    }

    @Override
    public int getSocketTimeout() {
        return this.configuration.getSocketTimeout();
    }

    @Override
    public int getMaxSockets() {
        return this.configuration.getMaxSockets();
    }

    @Override
    public boolean isKeepAliveDisabled() {
        // Always false, regardless of the loaded configuration.
        return false;
    }

    // Servlet Name
    @Override
    public String getServletName() {
        return this.configuration.getServletName();
    }

    // Log level
    @Override
    public String getLogLevel() {
        return this.configuration.getLogLevel();
    }

    // OAUTH
    @Override
    public String getClientId() {
        return this.configuration.getClientId();
    }

    @Override
    public String getClientSecret() {
        return this.configuration.getClientSecret();
    }

    @Override
    public int getTokenValidityTime() {
        return this.configuration.getTokenValidityTime();
    }

    @Override
    public WebRtcConfig getWebRtcConfig() {
        return this.configuration.getWebRtcConfig();
    }

    /**
     * The log level is applied before the reference is swapped, so the debug line in
     * updateLogLevel reports the old level as "from" and the new one as "to".
     */
    private void configChanged() {
        logger.debug("configChanged: Configuration file change detected. Updating configuration.");
        WebInteractionSDKConfig newConfig = osccConfigController.getConfiguration(WebInteractionSDKConfig.class);
        updateLogLevel(newConfig.getLogLevel());
        this.configuration = newConfig;
    }

    private void createConfDir() {
        try {
            String CATALINA_BASE = System.getProperty("catalina.base");
            String fileName = "webinteractionsdk.xml";
            String filePath = CATALINA_BASE + File.separator + "conf";

            /*
             * Create the conf directory if the configuration file does not exist.
             */
            logger.debug(CATALINA_BASE);
            File file = new File(filePath + File.separator + fileName);
            // Only the conf directory is ever created here, never the file itself.
            if (file == null || !file.exists()) {
                File dir = new File(filePath);
                dir.mkdirs();
            }
        } catch (Exception ex) {
            logger.error("Unable to read or create the configuration file", ex);
        }
    }

    /**
     * Sets the level for the whole com.norrilio.contactcenter.webinteractionsdk logger hierarchy,
     * so every logger under that package, this class included, follows it.
     */
    private void updateLogLevel(String newLevel) {
        logger.debug("Changing log level to: {} from: {}", newLevel, configuration.getLogLevel());
        Configurator.setLevel("com.norrilio.contactcenter.webinteractionsdk", Level.getLevel(newLevel));
    }

}
