/*
 * Holds the session id that requestSession reads from a 201 reply, built through the annotated
 * single-argument constructor.
 */
package com.norrilio.contactcenter.webinteractionsdkexample.model.responses;

import java.beans.ConstructorProperties;

public class RequestSessionResponse {
	final String sessionId;

	@ConstructorProperties({ "sessionId" })
	public RequestSessionResponse(String sessionId) {
		super();
		this.sessionId = sessionId;
	}

	public String getSessionId() {
		return sessionId;
	}
}
