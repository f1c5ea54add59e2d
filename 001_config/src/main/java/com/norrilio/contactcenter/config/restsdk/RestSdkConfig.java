/*
 * Carries the settings JAXB binds to a restsdkws-config XML element: a server address, an
 * expiration time in minutes, a diagnostic level and a flag named after RFC 7807. It has the same
 * shape as OpenMediaConfig, but its default address uses 6000 instead of 6016, and the RFC 7807
 * flag takes the place of the certificate flag. Elements left out of the XML keep the
 * constructor's values.
 */
package com.norrilio.contactcenter.config.restsdk;

import com.norrilio.contactcenter.config.OsccConfig;
import com.norrilio.contactcenter.config.util.Util;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "restsdkws-config")
@XmlAccessorType(XmlAccessType.FIELD)
public class RestSdkConfig implements OsccConfig {

	@XmlElement(name = "server-address", required = true)
	private String serverAddress;

	@XmlElement(name = "expiration-time", required = true)
	private int expirationTimeInMinutes;

	@XmlElement(name = "diagnostic-level", required = true)
	private String diagnosticLevel;
	
	@XmlElement(name = "enable-rfc7807", required = true)
	private boolean rfc7807Enabled;

	public RestSdkConfig() {
		// The default is 6000@ plus the host name, the same value WebAgentConfig gives its
		// adminserver-address.
		serverAddress = "6000@" + Util.getHostname();
		expirationTimeInMinutes = 5;
		diagnosticLevel = "INFO";
		// This flag starts true, so an XML file without an enable-rfc7807 element leaves it on.
		rfc7807Enabled = true;
	}

	public String getServerAddress() {
		return serverAddress;
	}

	public void setServerAddress(String serverAddress) {
		this.serverAddress = serverAddress;
	}

	public int getExpirationTimeInMinutes() {
		return expirationTimeInMinutes;
	}

	public void setExpirationTimeInMinutes(int expirationTimeInMinutes) {
		this.expirationTimeInMinutes = expirationTimeInMinutes;
	}

	public String getDiagnosticLevel() {
		return diagnosticLevel;
	}

	public void setDiagnosticLevel(String diagnosticLevel) {
		this.diagnosticLevel = diagnosticLevel;
	}
	
	public boolean isRfc7807Enabled() {
		return rfc7807Enabled;
	}

	public void setRfc7807Enabled(boolean rfc7807Enabled) {
		this.rfc7807Enabled = rfc7807Enabled;
	}
	
}
