/*
 * Holds the web interaction SDK address and client credentials as JAXB reads them from XML.
 */
package com.norrilio.contactcenter.webinteractionsdkexample.model.config;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * With field access, JAXB fills the private fields directly from the elements address, client-id
 * and client-secret. An element missing from the XML leaves its field at the value set in the
 * field's initializer.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class Configuration {

	@XmlElement(name = "address")
	private String webInteractionSDKUrl = "https://localhost/webinteractionsdk";

	@XmlElement(name = "client-id")
	private String clientId = "default-client-id";

	@XmlElement(name = "client-secret")
	private String clientSecret = "default-client-secret";

	public String getWebInteractionSDKUrl() {
		return webInteractionSDKUrl;
	}

	public void setWebInteractionSDKUrl(String webInteractionSDKUrl) {
		this.webInteractionSDKUrl = webInteractionSDKUrl;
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
}
