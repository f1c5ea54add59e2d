/*
 * Root JAXB object of the email relay configuration, which OsccConfigController reads from and
 * writes to the emailrelay.xml path. A fresh instance already carries two relays and a
 * SecurityConfig, so a default file written from it is populated rather than empty.
 */
package com.norrilio.contactcenter.config.emailrelay;

import com.norrilio.contactcenter.config.OsccConfig;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "email-relay-config")
@XmlAccessorType(XmlAccessType.FIELD)
public class ServiceConfig implements OsccConfig{
	
	@XmlElement(name = "loglevel", required = false)
	private String logLevel = "INFO";
	
	@XmlElement(name = "security")
	private SecurityConfig securityConfig;

	@XmlElementWrapper(name = "relays", required = true)
	@XmlElement(name = "relay")
	private List<RelayConfig> relays = new ArrayList<RelayConfig>();
	
	public ServiceConfig() {
		// The IMAP entry starts from the RelayConfig defaults but moves to local port 9001 and
		// remote port 993, leaving it distinct from the SMTP entry's local port 9000.
		RelayConfig imapRelay = new RelayConfig();
		imapRelay.setProtocol(Protocol.IMAP.name());
		imapRelay.setLocalPort(9001);
		imapRelay.setRemotePort(993);
		relays.add(imapRelay);
		
		relays.add(new RelayConfig()); // Add a default smtp endpoint config
		setSecurityConfig(new SecurityConfig());
	}

	public String getLogLevel() {
		return logLevel;
	}

	public void setLogLevel(String logLevel) {
		this.logLevel = logLevel;
	}

	/**
	 * Returns the live list, so changes made by callers alter this configuration directly.
	 */
	public List<RelayConfig> getRelays() {
		return relays;
	}

	public void setRelays(List<RelayConfig> relays) {
		this.relays = relays;
	}

	public SecurityConfig getSecurityConfig() {
		return securityConfig;
	}

	public void setSecurityConfig(SecurityConfig securityConfig) {
		this.securityConfig = securityConfig;
	}
}
