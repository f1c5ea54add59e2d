/*
 * Immutable value for one message of a query reply. It holds the sender's first and last name, the
 * plain and formatted text, the sender, the message type and a pushed URL, all set once by the
 * constructor and read through getters.
 */
package com.norrilio.contactcenter.webinteractionsdk.model;

import io.swagger.annotations.ApiModel;

import java.beans.ConstructorProperties;

/**
 * One entry of the "content" array in the content of a query reply.
 */
@ApiModel
public class Content {
	private final String agentFirstName;
	private final String agentLastName;
	private final String content;
	private final String formattedContent;
	private final String from;
	private final String messageType;
	private final String pushedUrl;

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
