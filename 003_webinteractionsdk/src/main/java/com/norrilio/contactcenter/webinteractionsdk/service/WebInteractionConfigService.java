package com.norrilio.contactcenter.webinteractionsdk.service;

import com.norrilio.contactcenter.config.webinteractionsdk.WebRtcConfig;

/**
 * Interface for all the configuration backend service implementations.
 * 
 */
public interface WebInteractionConfigService {

    /**
     * Returns cms and authentication server name.
     * 
     * @return String
     */
    public String getServerName();

    /**
     * Returns the port to communicate.
     * 
     * @return int
     */
    public int getServerPort();

    /**
     * Returns the ssl port to communicate.
     * 
     * @return int
     */
    public int getServerPortSSL();

    /**
     * Returns the value of using 'SSL' or not.
     * 
     * @return boolean
     */
    public boolean isSSLEnabled();

    /**
     * Returns socket timeout value
     * 
     * @return int
     */
    public int getSocketTimeout();

    /**
     * Returns http client max connections.
     * 
     * @return int
     */
    public int getMaxSockets();

    /**
     * Returns if true disable the http client keep-alive.
     * 
     * @return boolean
     */
    public boolean isKeepAliveDisabled();

    /**
     * Returns servlet name which will be used in all http request urls.
     * <br>
     * e.g. http://example.com/servletName/smserrecv/v2_0/...
     * 
     * @return String
     */
    public String getServletName();

    /**
     * Returns the log level.
     * 
     * @return String
     */
    public String getLogLevel();

    /**
     * Returns the client id that will be used in authentication.
     * 
     * @return String
     */
    public String getClientId();

    /**
     * Returns the client secret that will be used in authentication.
     * 
     * @return String
     */
    public String getClientSecret();

    /**
     * Returns the amount of time the access token and refresh token should be valid.
     * 
     * @return int
     */
    public int getTokenValidityTime();

    /**
     * Returns the WebRtcConfig object which contains the WebRTC configuration
     * 
     * @return WebRtcConfig
     */
    public WebRtcConfig getWebRtcConfig();

}
