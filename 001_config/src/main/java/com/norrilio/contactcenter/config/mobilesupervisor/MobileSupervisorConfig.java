/*
 * Root JAXB object of the mobile supervisor configuration, which OsccConfigController maps to
 * osccwebservice.xml: a server address, an expiration time, a diagnostic level and a list of
 * recorders. Field initializers give every new instance its defaults, and a default instance
 * starts with no recorders.
 */
package com.norrilio.contactcenter.config.mobilesupervisor;

import com.norrilio.contactcenter.config.OsccConfig;
import com.norrilio.contactcenter.config.util.Util;
import com.norrilio.contactcenter.recorder.model.Recorder;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "mobilesupervisor-config")
@XmlAccessorType(XmlAccessType.FIELD)
public class MobileSupervisorConfig implements OsccConfig {

	/**
	 * Evaluated on every construction, including when JAXB instantiates this class to read a file,
	 * so Util.getHostname() is called even when the file supplies its own address.
	 */
	@XmlElement(name = "server-address", required = true)
	private String serverAddress = "6000@" + Util.getHostname();

	@XmlElement(name = "expiration-time", required = true)
	private int expirationTimeInMinutes = 15;

	@XmlElement(name = "diag-level", required = true)
	private String diagLevel = "INFO";

	@XmlElementWrapper(name = "recording-systems")
	@XmlElement(name = "recorder")
	private List<Recorder> recordingSystems = new ArrayList<Recorder>();

	public MobileSupervisorConfig() {
		super();
	}

	public String getServerAddress() {
		return serverAddress;
	}

	public void setServerAddress(final String serverAddress) {
		this.serverAddress = serverAddress;
	}

	public int getExpirationTimeInMinutes() {
		return expirationTimeInMinutes;
	}

	public void setExpirationTimeInMinutes(final int expirationTimeInMinutes) {
		this.expirationTimeInMinutes = expirationTimeInMinutes;
	}

	public String getDiagLevel() {
		return diagLevel;
	}

	public void setDiagLevel(final String diagLevel) {
		this.diagLevel = diagLevel;
	}

	/**
	 * Returns the live list rather than a copy.
	 */
	public List<Recorder> getRecordingSystems() {
		return recordingSystems;
	}

	public void setRecordingSystems(final List<Recorder> recordingSystems) {
		this.recordingSystems = recordingSystems;
	}

}
