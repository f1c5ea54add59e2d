/*
 * Carries the settings JAXB binds to a webinteractionsdk-config XML element: a log level, a server
 * name, plain and SSL ports, socket limits, a servlet name, OAuth client values and a token
 * validity time. It also holds a nested WebRtcConfig under a webrtc element. Fields are bound
 * directly, the no-arg constructor fills each one, and the nested WebRtcConfig arrives with its
 * own default destination and CMS entry. toString reaches into that nested config, so its output
 * includes the WebRtc lists as well.
 */
package com.norrilio.contactcenter.config.webinteractionsdk;

import com.norrilio.contactcenter.config.OsccConfig;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "webinteractionsdk-config")
@XmlAccessorType(XmlAccessType.FIELD)
public class WebInteractionSDKConfig implements OsccConfig {

	/**
	 * This is the only element in the class that is not marked required.
	 */
	@XmlElement(name = "log-level")
	private String logLevel;

	@XmlElement(name = "server-name", required = true)
	private String serverName;

	/**
	 * The plain port (6021) and the SSL port (8443) are kept side by side. sslEnabled, false by
	 * default, is a separate flag, and nothing in this class ties the three together.
	 */
	@XmlElement(name = "server-port", required = true)
	private int serverPort;

	@XmlElement(name = "server-port-ssl", required = true)
	private int serverPortSSL;

	@XmlElement(name = "server-ssl-enabled", required = true)
	private boolean sslEnabled;

	/**
	 * Defaults to 50000, with a limit of 200 sockets below. Neither value is range-checked.
	 */
	@XmlElement(name = "socket-timeout", required = true)
	private int socketTimeout;

	@XmlElement(name = "max-sockets", required = true)
	private int maxSockets;

	@XmlElement(name = "servlet-name", required = true)
	private String servletName;

	@XmlElement(name = "oauth-client-id", required = true)
	private String clientId;

	@XmlElement(name = "oauth-client-secret", required = true)
	private String clientSecret;

	/**
	 * Defaults to 0, and the setter accepts any int.
	 */
	@XmlElement(name = "oauth-token-validity-time", required = true)
	private int tokenValidityTime;

	/**
	 * If the XML omits the webrtc element, the WebRtcConfig built by the constructor stays in
	 * place with its one Destination and one CMS.
	 */
	@XmlElement(name = "webrtc", required = true)
	private WebRtcConfig webRtcConfig;

	public WebInteractionSDKConfig() {
		logLevel = "INFO";
		serverName = "localhost";
		serverPort = 6021;
		serverPortSSL = 8443;
		sslEnabled = false;
		socketTimeout = 50000;
		maxSockets = 200;
		servletName = "servletname";
		clientId = "default-client-id";
		clientSecret = "default-client-secret";
		tokenValidityTime = 0;
		// Built eagerly, so getWebRtcConfig returns a non-null value unless a caller passes null
		// to setWebRtcConfig.
		webRtcConfig = new WebRtcConfig();
	}

	public String getLogLevel() {
		return logLevel;
	}

	public void setLogLevel(String logLevel) {
		this.logLevel = logLevel;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public int getServerPort() {
		return serverPort;
	}

	public void setServerPort(int serverPort) {
		this.serverPort = serverPort;
	}

	public int getServerPortSSL() {
		return serverPortSSL;
	}

	public void setServerPortSSL(int serverPortSSL) {
		this.serverPortSSL = serverPortSSL;
	}

	public boolean isSslEnabled() {
		return sslEnabled;
	}

	public void setSslEnabled(boolean sslEnabled) {
		this.sslEnabled = sslEnabled;
	}

	public int getSocketTimeout() {
		return socketTimeout;
	}

	public void setSocketTimeout(int socketTimeout) {
		this.socketTimeout = socketTimeout;
	}

	public int getMaxSockets() {
		return maxSockets;
	}

	public void setMaxSockets(int maxSockets) {
		this.maxSockets = maxSockets;
	}

	public String getServletName() {
		return servletName;
	}

	public void setServletName(String servletName) {
		this.servletName = servletName;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getClientSecret() {
		return clientSecret;
	}

	public void setClientSecret(String clientSecret) {
		this.clientSecret = clientSecret;
	}

	public int getTokenValidityTime() {
		return tokenValidityTime;
	}

	public void setTokenValidityTime(int tokenValidityTime) {
		this.tokenValidityTime = tokenValidityTime;
	}

	public WebRtcConfig getWebRtcConfig() {
		return webRtcConfig;
	}

	public void setWebRtcConfig(WebRtcConfig webRtcConfig) {
		this.webRtcConfig = webRtcConfig;
	}

	@Override
	public String toString() {
		// Concatenation calls WebRtcConfig.toString, which in turn prints its CMS entries and
		// destinations.
		return "WebInteractionSDKConfig [logLevel=" + logLevel + ", serverName=" + serverName + ", serverPort="
				+ serverPort + ", serverPortSSL=" + serverPortSSL + ", sslEnabled=" + sslEnabled + ", socketTimeout="
				+ socketTimeout + ", maxSockets=" + maxSockets + ", servletName=" + servletName + ", clientId="
				+ clientId + ", clientSecret=" + clientSecret + ", tokenValidityTime=" + tokenValidityTime
				+ ", webRtcConfig=" + webRtcConfig + "]";
	}
}
