/*
 * JAXB-mapped settings for one relay entry: a protocol, a local port and TLS flag, and a remote
 * host, port and TLS flag. Field access binds the XML elements directly to the fields. The
 * initializers and the constructor supply defaults, and these stay in any object built with the
 * no-arg constructor when the XML omits an element, including objects that JAXB creates while
 * reading.
 */
package com.norrilio.contactcenter.config.emailrelay;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Configure the endpoints of a relay connection.
 *
 */
@XmlRootElement(name = "relay")
@XmlAccessorType(XmlAccessType.FIELD)
public class RelayConfig {

	@XmlElement(name = "protocol", required = true)
	private Protocol protocol;

	@XmlElement(name = "localPort", required = true)
	private int localPort = 9000;

	@XmlElement(name = "localTlsEnable", required = true)
	private boolean localTlsEnabled = false;

	@XmlElement(name = "remoteHost", required = true)
	private String remoteHost = "localhost";

	@XmlElement(name = "remotePort", required = true)
	private int remotePort = 587;

	@XmlElement(name = "remoteTlsEnable", required = true)
	private boolean remoteTlsEnabled = true;

	public RelayConfig() {
		this.protocol = Protocol.SMTP;
	}

	public int getLocalPort() {
		return localPort;
	}

	public void setLocalPort(int localPort) {
		this.localPort = localPort;
	}

	public boolean isLocalTlsEnabled() {
		return localTlsEnabled;
	}

	public void setLocalTlsEnabled(boolean localTlsEnabled) {
		this.localTlsEnabled = localTlsEnabled;
	}

	public String getRemoteHost() {
		return remoteHost;
	}

	public void setRemoteHost(String remoteHost) {
		this.remoteHost = remoteHost;
	}

	public int getRemotePort() {
		return remotePort;
	}

	public void setRemotePort(int remotePort) {
		this.remotePort = remotePort;
	}

	/**
	 * Falls back to an empty string when protocol is null, which setProtocol(Protocol) allows.
	 */
	public String getProtocol() {
		if(protocol == null) {
			return "";
		}
		return protocol.toString();
	}
	
	public Protocol getProtocolEnum() {
		return protocol;
	}

	/**
	 * Converts by exact, case-sensitive enum constant name, so "IMAP" works while "imap" throws
	 * IllegalArgumentException and null throws NullPointerException.
	 */
	public void setProtocol(String protocol) {
		this.protocol = Protocol.valueOf(protocol);
	}

	public boolean isRemoteTlsEnabled() {
		return remoteTlsEnabled;
	}

	public void setRemoteTlsEnabled(boolean remoteTlsEnabled) {
		this.remoteTlsEnabled = remoteTlsEnabled;
	}

	/**
	 * Both setProtocol overloads take a reference type, so a literal null argument needs a cast to
	 * pick one.
	 */
	public void setProtocol(Protocol protocol) {
		this.protocol = protocol;
	}

	@Override
	public String toString() {
		return "RelayConfig [localPort=" + localPort + ", localTlsEnabled=" + localTlsEnabled + ", remoteHost="
				+ remoteHost + ", remotePort=" + remotePort + ", remoteTlsEnabled=" + remoteTlsEnabled + ", protocol="
				+ protocol + "]";
	}
}
