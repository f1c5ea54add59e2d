/*
 * Describes one CMS entry as JAXB binds it to a cms XML element, with a name, an address and
 * nested client credentials. WebAgentConfig keeps a list of these entries, and so does
 * WebRtcConfig.
 */
package com.norrilio.contactcenter.config.model;

import com.norrilio.contactcenter.recorder.model.ClientCredentials;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "cms")
@XmlAccessorType(XmlAccessType.FIELD)
public class CMS {

	@XmlElement(name = "cms-name")
	private String cmsName;

	@XmlElement(name = "cms-address")
	private String cmsAddress;

	@XmlElement(name = "client-credentials")
	private ClientCredentials clientCredentials;

	/**
	 * Sets every field, so an entry unmarshalled from XML that lacks one of these elements keeps
	 * the value set here. It also means clientCredentials starts out non-null.
	 */
	public CMS() {
		cmsName = "CMS";
		cmsAddress = "cms-address";
		clientCredentials = new ClientCredentials();
	}

	public String getCmsName() {
		return cmsName;
	}

	public void setCmsName(String cmsName) {
		this.cmsName = cmsName;
	}

	public String getCmsAddress() {
		return cmsAddress;
	}

	public void setCmsAddress(String cmsAddress) {
		this.cmsAddress = cmsAddress;
	}

	public ClientCredentials getClientCredentials() {
		return clientCredentials;
	}

	public void setClientCredentials(ClientCredentials clientCredentials) {
		this.clientCredentials = clientCredentials;
	}

	@Override
	public String toString() {
		// String concatenation renders clientCredentials through its own toString, or as null if a
		// caller set it to null.
		return "CMS [cmsName=" + cmsName + ", cmsAddress=" + cmsAddress + ", clientCredentials=" + clientCredentials
				+ "]";
	}
}
