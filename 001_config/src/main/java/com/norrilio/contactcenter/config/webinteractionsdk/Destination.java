package com.norrilio.contactcenter.config.webinteractionsdk;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Entry of the destinations list of WebRtcConfig: a WebRTC call for this key is routed to the
 * pilot number.
 */
@XmlRootElement(name = "destination")
@XmlAccessorType(XmlAccessType.FIELD)
public class Destination {

	@XmlElement(name = "key", required = true)
	private String key;

	@XmlElement(name = "pilot-number", required = true)
	private String pilotNumber;

	/**
	 * These defaults appear in generated files.
	 */
	public Destination() {
		key = "destination-key";
		pilotNumber = "pilot-number";
	}

	public String getKey() {
		return key;
	}

	public String getPilotNumber() {
		return pilotNumber;
	}

	@Override
	public String toString() {
		return "Destination [key=" + key + ", pilotNumber=" + pilotNumber + "]";
	}
}
