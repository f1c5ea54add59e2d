/*
 * Immutable result of a content query. WebInteractionSDKService.queryContent builds it from the
 * body of a 200 reply through the annotated constructor, because the class has no setters and no
 * no-argument constructor. Callers then read the new content, the next index key, and the session
 * and typing state through the getters.
 */
package com.norrilio.contactcenter.webinteractionsdkexample.model.responses;

import com.norrilio.contactcenter.webinteractionsdkexample.model.Content;

import java.beans.ConstructorProperties;
import java.util.List;

public class QueryContentResponse {
	private final int callMeAgentKey;
	private final List<Content> content;
	private final int newIndexKey;
	private final String pushUrl;
	private final String redirectUrl;
	private final String sessionId;

	private final String whoIsTyping;

	private final boolean connected;

	/**
	 * The names must stay in the same order as the constructor parameters, because Jackson matches
	 * each JSON property to a parameter by its position here.
	 */
	@ConstructorProperties({ "callMeAgentKey", "content", "newIndexKey", "pushUrl", "redirectUrl", "sessionId", "whoIsTyping", "connected" })
	public QueryContentResponse(int callMeAgentKey, List<Content> content, int newIndexKey, String pushUrl, String redirectUrl, String sessionId,String whoIsTyping, boolean connected) {
		super();
		this.callMeAgentKey = callMeAgentKey;
		// The list is stored as passed, not copied.
		this.content = content;
		this.newIndexKey = newIndexKey;
		this.pushUrl = pushUrl;
		this.redirectUrl = redirectUrl;
		this.sessionId = sessionId;
		this.whoIsTyping = whoIsTyping;
		this.connected = connected;
	}

	public int getCallMeAgentKey() {
		return callMeAgentKey;
	}

	public List<Content> getContent() {
		return content;
	}

	public int getNewIndexKey() {
		return newIndexKey;
	}

	public String getPushUrl() {
		return pushUrl;
	}

	public String getRedirectUrl() {
		return redirectUrl;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getWhoIsTyping() {
		return whoIsTyping;
	}

	public boolean getConnected() {
		return connected;
	}
}
