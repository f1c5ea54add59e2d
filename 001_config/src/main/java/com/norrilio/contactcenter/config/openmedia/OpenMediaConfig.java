/*
 * Carries the settings JAXB reads from and writes to an openmediaws-config XML element: a server
 * address, an expiration time in minutes, a certificate flag and a diagnostic level. Access is by
 * field, so the getters and setters serve code that works with a loaded instance, not the XML
 * binding itself. Any element missing from the XML keeps the value the no-arg constructor
 * assigned.
 */
package com.norrilio.contactcenter.config.openmedia;

import com.norrilio.contactcenter.config.OsccConfig;
import com.norrilio.contactcenter.config.util.Util;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "openmediaws-config")
@XmlAccessorType(XmlAccessType.FIELD)
public class OpenMediaConfig implements OsccConfig {

	@XmlElement(name = "server-address", required = true)
	private String serverAddress;

	/**
	 * Held as whole minutes and defaulting to 5. The setter and the binding accept any int,
	 * including zero or negative values.
	 */
	@XmlElement(name = "expiration-time", required = true)
	private int expirationTimeInMinutes;

	@XmlElement(name = "allow-invalid-certificates", required = true)
	private boolean allowInvalidCertificates;

	@XmlElement(name = "diagnostic-level", required = true)
	private String diagnosticLevel;

	public OpenMediaConfig() {
		// The default joins 6016 and the result of Util.getHostname() with an @. For host srv1
		// this gives 6016@srv1, and the lookup runs again on every construction.
		serverAddress = "6016@" + Util.getHostname();
		expirationTimeInMinutes = 5;
		allowInvalidCertificates = false;
		diagnosticLevel = "INFO";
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

	public boolean isAllowInvalidCertificates() {
		return allowInvalidCertificates;
	}

	public void setAllowInvalidCertificates(boolean allowInvalidCertificates) {
		this.allowInvalidCertificates = allowInvalidCertificates;
	}

	public String getDiagnosticLevel() {
		return diagnosticLevel;
	}

	public void setDiagnosticLevel(String diagnosticLevel) {
		this.diagnosticLevel = diagnosticLevel;
	}
}
