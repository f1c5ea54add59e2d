package com.norrilio.contactcenter.webinteractionsdk.model.webrtc;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;
import lombok.Setter;

/**
 * Token reply of the CMS OAuth endpoint; expiresIn is in minutes.
 */
public class CmsOAuthResponse {

	@JsonProperty("access_token")
	@Getter
	@Setter
	private String accessToken;

	@JsonProperty("expires_in")
	@Getter
	@Setter
	private int expiresIn;
}
