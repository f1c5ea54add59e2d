/*
 * Holds the webrtc element nested inside WebInteractionSDKConfig: an authorization flag, a wrapped
 * list of CMS entries and a required wrapped list of destinations. Both lists start with one
 * default element each, so a fresh instance already describes one destination and one CMS system.
 */
package com.norrilio.contactcenter.config.webinteractionsdk;

import com.norrilio.contactcenter.config.model.CMS;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Provides properties specific for WebRtc protocol
 */
@XmlRootElement(name = "webrtc")
@XmlAccessorType(XmlAccessType.FIELD)
public class WebRtcConfig {
	
	@XmlElement(name = "authorization-enabled", required = true)
	private boolean authorizationEnabled;

	@XmlElementWrapper(name = "cms-systems")
	@XmlElement(name = "cms")
	private List<CMS> cmsSystems;

	@XmlElementWrapper(name = "destinations", required = true)
	@XmlElement(name = "destination")
	private List<Destination> destinations;	
	
	/**
	 * Each construction creates a new Destination and a new CMS, so separate instances do not
	 * share their default entries.
	 */
	public WebRtcConfig() {		
		authorizationEnabled = true;
		destinations = new ArrayList<>();
		destinations.add(new Destination());
		
		cmsSystems =  new ArrayList<>();
		cmsSystems.add(new CMS());
	}

	public boolean isAuthorizationEnabled() {
		return authorizationEnabled;
	}

	public void setAuthorizationEnabled(boolean authorizationEnabled) {
		this.authorizationEnabled = authorizationEnabled;
	}
	
	/**
	 * The getters return the stored lists themselves. If a caller clears one, it stays empty,
	 * because nothing here restores the defaults.
	 */
	public List<CMS> getCmsSystems() {
		return cmsSystems;
	}

	public void setCmsSystems(List<CMS> cmsSystems) {
		this.cmsSystems = cmsSystems;
	}	
	
	public List<Destination> getDestinations() {
		return destinations;
	}

	public void setDestinations(List<Destination> destinations) {
		this.destinations = destinations;
	}

	@Override
	public String toString() {
		// The lists print through their own toString. With the defaults, cmsSystems prints as [CMS
		// [cmsName=CMS, cmsAddress=cms-address, clientCredentials=...]].
		return "WebRtcConfig [authorizationEnabled=" + authorizationEnabled +
				", cmsSystems=" + cmsSystems + ", destinations=" + destinations + "]";
	}
}
