/*
 * Carries the settings JAXB binds to a webagent-config XML element, from addresses and timeouts to
 * log rolling limits and a wrapped list of CMS entries. Each field is bound directly, so the
 * accessors matter only to code that reads or changes a loaded instance. The constructor sets
 * every field, and those values survive for any element the XML leaves out.
 */
package com.norrilio.contactcenter.config.webagent;

import com.norrilio.contactcenter.config.OsccConfig;
import com.norrilio.contactcenter.config.model.CMS;
import com.norrilio.contactcenter.config.util.Util;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "webagent-config")
@XmlAccessorType(XmlAccessType.FIELD)
public class WebAgentConfig implements OsccConfig {

	@XmlElement(name = "loglevel", required = true)
	private String loglevel;

	/**
	 * Bound under the XML name adminserver-address. getSeverAddress and getServerAddress both
	 * return this field, and both setters write to it, so either pair can be used.
	 */
	@XmlElement(name = "adminserver-address", required = true)
	private String serverAddress;

	@XmlElement(name = "service-provider-host-url", required = false)
	private String serviceProviderUrl;

	@XmlElement(name = "https-proxy-address", required = false)
	private String httpProxyAddress;

	/**
	 * Held as a long and defaulting to 10000 from the constructor.
	 */
	@XmlElement(name = "websocket-timeout", required = false)
	private long websocketTimeout;

	/**
	 * For each optional element that carries a defaultValue, the annotation and the constructor
	 * currently agree. Changing one without the other makes the two defaults differ.
	 */
	@XmlElement(name = "circuit-scope", defaultValue = "ALL", required = false)
	private String circuitScope;

	/**
	 * Kept as text such as 5MB, so any reader has to parse both the number and the unit.
	 */
	@XmlElement(name = "maxFileSize", defaultValue = "5MB", required = false)
	private String maxFileSize;

	@XmlElement(name = "maxBackupIndex", defaultValue = "10", required = false)
	private int maxBackupIndex;

	@XmlElement(name = "desktop-app-download-enabled", defaultValue = "true", required = false)
	private boolean desktopAppDownloadEnabled;

	/**
	 * Stored as one string with the domains separated by single spaces, not as a list.
	 */
	@XmlElement(name = "csp-domains", defaultValue = "*.msftauth.net *.live.com *.msauth.net *.microsoftonline.com", required = false)
	private String cspDomains;

	/**
	 * Wrapped form: a cms-systems element holding zero or more cms children, each unmarshalled as
	 * a CMS. The list starts empty here, whereas WebRtcConfig starts with one default entry.
	 */
	@XmlElementWrapper(name = "cms-systems")
	@XmlElement(name = "cms")
	private List<CMS> cmsSystems;

	public WebAgentConfig() {
		loglevel = "ERROR";
		serverAddress = "6000@" + Util.getHostname();
		serviceProviderUrl = "https://" + Util.getHostname() + "/agentportal";
		httpProxyAddress = "proxyUser:password@proxyHost:port";
		websocketTimeout = 10000;
		circuitScope = "ALL";
		cmsSystems = new ArrayList<>();
		maxFileSize = "5MB";
		maxBackupIndex = 10;
		desktopAppDownloadEnabled = true;
		cspDomains = "*.msftauth.net *.live.com *.msauth.net *.microsoftonline.com";
	}

	public String getLoglevel() {
		return loglevel;
	}

	public void setLoglevel(String loglevel) {
		this.loglevel = loglevel;
	}

	public String getSeverAddress() {
		return serverAddress;
	}

	public void setSeverAddress(String severAddress) {
		this.serverAddress = severAddress;
	}

	public String getServiceProviderUrl() {
		return serviceProviderUrl;
	}

	public void setServiceProviderUrl(String serviceProviderUrl) {
		this.serviceProviderUrl = serviceProviderUrl;
	}

	public String getHttpProxyAddress() {
		return httpProxyAddress;
	}

	public void setHttpProxyAddress(String httpProxyAddress) {
		this.httpProxyAddress = httpProxyAddress;
	}

	public long getWebsocketTimeout() {
		return websocketTimeout;
	}

	public void setWebsocketTimeout(long websocketTimeout) {
		this.websocketTimeout = websocketTimeout;
	}

	public String getCircuitScope() {
		return circuitScope;
	}

	public void setCircuitScope(String circuitScope) {
		this.circuitScope = circuitScope;
	}

	/**
	 * Returns the field itself, so a caller that adds to or removes from the list changes this
	 * config directly.
	 */
	public List<CMS> getCmsSystems() {
		return cmsSystems;
	}

	public void setCmsSystems(List<CMS> cmsSystems) {
		this.cmsSystems = cmsSystems;
	}

	public String getServerAddress() {
		return serverAddress;
	}

	public void setServerAddress(String serverAddress) {
		this.serverAddress = serverAddress;
	}

	public String getMaxFileSize() {
		return maxFileSize;
	}

	public void setMaxFileSize(String maxFileSize) {
		this.maxFileSize = maxFileSize;
	}

	public int getMaxBackupIndex() {
		return maxBackupIndex;
	}

	public void setMaxBackupIndex(int maxBackupIndex) {
		this.maxBackupIndex = maxBackupIndex;
	}

	public boolean isDesktopAppDownloadEnabled() {
		return desktopAppDownloadEnabled;
	}

	public void setDesktopAppDownloadEnabled(boolean desktopAppDownloadEnabled) {
		this.desktopAppDownloadEnabled = desktopAppDownloadEnabled;
	}

	public String getCspDomains() {
		return cspDomains;
	}

	public void setCspDomains(String cspDomains) {
		this.cspDomains = cspDomains;
	}
}
