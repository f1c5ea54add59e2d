package com.norrilio.contactcenter.webinteractionsdk.model.webrtc;

import lombok.Getter;

import java.util.Date;

/**
 * A CMS access token and the time it expires.
 */
public class OAuthToken {

	@Getter
	private final String token;

	@Getter
	private final Date expirationDate;

	public OAuthToken(String token, Date expirationDate) {
		this.token = token;
		this.expirationDate = expirationDate;
	}
}
