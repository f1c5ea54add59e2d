/*
 * Carries the virtualagent XML element's settings through JAXB field binding: a log level, a
 * business unit and a server. Each setting is a plain string with no checks, and the constructor's
 * value stays wherever the XML omits an element.
 */
package com.norrilio.contactcenter.config.virtualagent;

import com.norrilio.contactcenter.config.OsccConfig;
import com.norrilio.contactcenter.config.util.Util;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "virtualagent")
@XmlAccessorType(XmlAccessType.FIELD)
public class VirtualAgentConfig implements OsccConfig {

	@XmlElement(name = "loglevel", required = true)
	private String loglevel;

	@XmlElement(name = "businessunit", required = true)
	private String businessunit;

	@XmlElement(name = "server", required = true)
	private String server;

	public VirtualAgentConfig() {
		loglevel = "INFO";
		businessunit = "DEFAULT";
		// Unlike the other configs, the default here is the bare host name with no number@ prefix.
		server = Util.getHostname();
	}

	public String getLoglevel() {
		return loglevel;
	}

	public void setLoglevel(String loglevel) {
		this.loglevel = loglevel;
	}

	public String getBusinessunit() {
		return businessunit;
	}

	public void setBusinessunit(String businessunit) {
		this.businessunit = businessunit;
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}
}
