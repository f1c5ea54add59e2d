package com.norrilio.contactcenter.recorder.model;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Id and secret a client presents to a server; the client-credentials element of a recorder
 * (osccwebservice.xml) and of a cms entry (webagent.xml, webinteractionsdk.xml).
 */
@XmlRootElement(name = "client-credentials")
@XmlAccessorType(XmlAccessType.FIELD)
public class ClientCredentials implements Serializable {

	@XmlElement(name = "id")
	private String id;

	@XmlElement(name = "secret")
	private String secret;

	/**
	 * These defaults appear in generated files.
	 */
	public ClientCredentials() {
		id = "client-id";
		secret = "client-secret";
	}

	public String getId() {
		return id;
	}

	public String getSecret() {
		return secret;
	}

	@Override
	public String toString() {
		return "ClientCredentials [id=" + id + "]";
	}
}
