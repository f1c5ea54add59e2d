/*
 * Describes one recorder endpoint: its name, address, port and the client credentials used with
 * it. JAXB reads and writes it as a "recorder" XML element, and it can also be Java-serialized.
 * JAXB field access applies, so the @XmlElement names on the private fields define the XML shape,
 * whatever the getter and setter names are.
 */
package com.norrilio.contactcenter.recorder.model;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "recorder")
@XmlAccessorType(XmlAccessType.FIELD)
public class Recorder implements Serializable {

	@XmlElement(name = "recorder-name")
	private String recorderName;

	@XmlElement(name = "recorder-ip")
	private String recorderIP;

	/**
	 * Kept as text, so nothing here checks that the port is numeric or in range.
	 */
	@XmlElement(name = "recorder-port")
	private String recorderPort;

	@XmlElement(name = "client-credentials")
	private ClientCredentials clientCredentials;

	/**
	 * JAXB needs a no-argument constructor to build an instance when unmarshalling.
	 */
	public Recorder() {
		super();
	}

	public Recorder(String recorderName, String recorderIP,
			String recorderPort, ClientCredentials clientCredentials) {
		super();
		this.recorderName = recorderName;
		this.recorderIP = recorderIP;
		this.recorderPort = recorderPort;
		this.clientCredentials = clientCredentials;
	}

	public String getRecorderName() {
		return recorderName;
	}

	public void setRecorderName(String recorderName) {
		this.recorderName = recorderName;
	}

	public String getRecorderIP() {
		return recorderIP;
	}

	public void setRecorderIP(String recorderIP) {
		this.recorderIP = recorderIP;
	}

	public String getRecorderPort() {
		return recorderPort;
	}

	public void setRecorderPort(String recorderPort) {
		this.recorderPort = recorderPort;
	}

	public ClientCredentials getClientCredentials() {
		return clientCredentials;
	}

	public void setClientCredentials(ClientCredentials clientCredentials) {
		this.clientCredentials = clientCredentials;
	}

	/**
	 * Embeds clientCredentials through its own toString, and prints "null" when it is unset.
	 */
	@Override
	public String toString() {
		return "Recorder [recorderName=" + recorderName + ", recorderIP="
				+ recorderIP + ", recorderPort=" + recorderPort
				+ ", clientCredentials=" + clientCredentials + "]";
	}

}
