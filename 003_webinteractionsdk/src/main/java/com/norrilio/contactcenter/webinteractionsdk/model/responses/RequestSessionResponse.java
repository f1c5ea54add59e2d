package com.norrilio.contactcenter.webinteractionsdk.model.responses;

import io.swagger.annotations.ApiModel;

/**
 * Contains the session ID of a newly created Web Interaction session.
 */
@ApiModel(description = "<span>Contains the created Web Interaction Session ID</span>")
public class RequestSessionResponse extends Response {

	/**
	 * This response carries nothing beyond the inherited session ID.
	 */
	public RequestSessionResponse(String sessionId) {
		super(sessionId);
	}
}
