package com.norrilio.contactcenter.webinteractionsdkexample.model.responses;

import java.beans.ConstructorProperties;

/**
 * Reply of the SDK's /oauth/token (client credentials). The getter names keep the underscored
 * JSON names. expires_in is in seconds; it is absent, and so 0, when the token does not expire.
 */
public class OAuthToken {
	private final String access_token;
	private final String token_type;
	private final long expires_in;
	private final String scope;

	@ConstructorProperties({ "access_token", "token_type", "expires_in", "scope" })
	public OAuthToken(String access_token, String token_type, long expires_in, String scope) {
		this.access_token = access_token;
		this.token_type = token_type;
		this.expires_in = expires_in;
		this.scope = scope;
	}

	public String getAccess_token() {
		return access_token;
	}

	public String getToken_type() {
		return token_type;
	}

	public long getExpires_in() {
		return expires_in;
	}

	public String getScope() {
		return scope;
	}
}
