/*
 * Carries the result of one content query for a Web Interaction session as an immutable value. The
 * constructor hands the session ID to the Response base class and stores the other seven values,
 * which the getters then return unchanged. Nothing is checked or defaulted here, so null lists or
 * strings pass straight through. The Swagger annotations on the fields document each value for the
 * API.
 */
package com.norrilio.contactcenter.webinteractionsdk.model.responses;

import com.norrilio.contactcenter.webinteractionsdk.model.Content;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * Contains a list of {@link Content} since the last query.
 */
@ApiModel
public class QueryContentResponse extends Response {

	@ApiModelProperty(value = "<span>An array of Content, which describes each message."
		+ " If the index given does not exist or the server is sending a redirectUrl, this content will be null.</span>")
	private final List<Content> content;

	@ApiModelProperty(value = "<span>URL pushed by the server. It will be empty if no url was "
		+ "pushed since the last content query.</span>")
	private final String pushUrl;

	@ApiModelProperty(value = "<span>If an agent sends a call me notification, this will contain the agent's key, "
		+ "otherwise it will be 0.</span>")
	private final int callMeAgentKey;

	@ApiModelProperty(value = "<span>The indexKey the next received content will have. "
		+ "This field will remain the same until a new content is received. "
		+ "If the 'newIndexKey' remains the same between two queries, it means no new content was received. "
		+ "For example, given a session with two contents, the 'newIndexKey' will be 3.</span>")
	private final int newIndexKey;

	@ApiModelProperty(value = "<span>A string describing which agent is typing at the request time. "
		+ "If more than one are tying, each agent will be separated by a comma.</span>")
	private final String whoIsTyping;

	@ApiModelProperty(value = "<span>If the session creation workflow pointed to a redirection,"
		+ " this field will contain the redirect url.</span>")
	private final String redirectUrl;

	@ApiModelProperty(value = "<span>True if the session is currently connected. "
		+ "After the session is disconnected it will stay available for queries for 5 minutes.</span>")
	private final boolean connected;

	public QueryContentResponse(String sessionId, List<Content> content, String pushUrl, int callMeAgentKey, int newIndexKey, String whoIsTyping, String redirectUrl, boolean connected) {
		// The session ID is held by the Response base class, so it is passed up first and this
		// class keeps no copy of it.
		super(sessionId);
		// The caller's list reference is kept, not copied, so later changes to that list show
		// through getContent.
		this.content = content;
		this.pushUrl = pushUrl;
		this.callMeAgentKey = callMeAgentKey;
		this.newIndexKey = newIndexKey;
		this.whoIsTyping = whoIsTyping;
		this.redirectUrl = redirectUrl;
		this.connected = connected;
	}

	public List<Content> getContent() {
		return content;
	}

	public String getPushUrl() {
		return pushUrl;
	}

	public int getCallMeAgentKey() {
		return callMeAgentKey;
	}

	public int getNewIndexKey() {
		return newIndexKey;
	}

	public String getWhoIsTyping() {
		return whoIsTyping;
	}

	public String getRedirectUrl() {
		return redirectUrl;
	}

	public boolean getConnected() {
		return connected;
	}

	@Override
	public String toString() {
		// Lists every field of this class but not the inherited session ID; the content list is
		// rendered through its own toString.
		return "QueryContentResponse [content=" + content + ", pushUrl=" + pushUrl + ", callMeAgentKey=" + callMeAgentKey + ", newIndexKey=" + newIndexKey + ", whoIsTyping=" + whoIsTyping + ", redirectUrl=" + redirectUrl + ", connected=" + connected + "]";
	}
}
