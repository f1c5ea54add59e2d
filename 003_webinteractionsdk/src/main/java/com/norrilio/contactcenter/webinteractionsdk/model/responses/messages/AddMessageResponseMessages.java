/*
 * Holds the status text for a message successfully added to a session.
 */
package com.norrilio.contactcenter.webinteractionsdk.model.responses.messages;

public class AddMessageResponseMessages {

	public static final String CREATED = ("Message sucessfully added to the session.");

}
