/*
 * Immutable value for one content entry in a session, holding sender and agent names, plain and
 * formatted text, a message type and a pushed URL.
 */
package com.norrilio.contactcenter.webinteractionsdkexample.model;

import java.beans.ConstructorProperties;

public class Content {
	private final String agentFirstName;
	private final String agentLastName;
	private final String content;
	private final String formattedContent;
	private final String from;
	private final String messageType;
	private final String pushedUrl;

	/**
	 * Binders that read java.beans constructor properties, such as Jackson, match these names to
	 * the parameters by position. The list must therefore stay in parameter order, and any
	 * property missing from the input arrives as null.
	 */
	@ConstructorProperties({"agentFirstName", "agentLastName", "content", "formattedContent", "from", "messageType", "pushedUrl"})
	public Content(String agentFirstName, String agentLastName, String content, String formattedContent, String from, String messageType, String pushedUrl) {
		this.agentFirstName = agentFirstName;
		this.agentLastName = agentLastName;
		this.content = content;
		this.formattedContent = formattedContent;
		this.from = from;
		this.messageType = messageType;
		this.pushedUrl = pushedUrl;
	}

	public String getAgentFirstName() {
		return agentFirstName;
	}

	public String getAgentLastName() {
		return agentLastName;
	}

	public String getContent() {
		return content;
	}

	public String getFormattedContent() {
		return formattedContent;
	}

	public String getFrom() {
		return from;
	}

	public String getMessageType() {
		return messageType;
	}

	public String getPushedUrl() {
		return pushedUrl;
	}
}
