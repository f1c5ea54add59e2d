package com.norrilio.contactcenter.webinteractionsdk.model.responses;

import io.swagger.annotations.ApiModelProperty;

/**
 * Describes a common response object for the Web Interactions API.
 */
public abstract class Response {

	@ApiModelProperty(value = "<span>The Web Interaction Session ID</span>", required = true)
	protected final String sessionId;

	/**
	 * A null ID is stored and returned as is, even though the model marks it required.
	 */
	public Response(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getSessionId() {
		return sessionId;
	}
}
