/*
 * Holds the texts for starting a session: one for success, and one for refusal when the server's
 * session limit is reached.
 */
package com.norrilio.contactcenter.webinteractionsdk.model.responses.messages;

public class RequestSessionResponseMessages {

	public static final String CREATED = ("Session sucessfully started.");
	public static final String SERVICE_UNAVAILABLE = ("The Web Interaction server has reached the maximum allowed sessions");

}
