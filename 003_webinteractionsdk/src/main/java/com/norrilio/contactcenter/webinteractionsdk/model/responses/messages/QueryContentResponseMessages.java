/*
 * Holds the success text returned after a session's content is queried.
 */
package com.norrilio.contactcenter.webinteractionsdk.model.responses.messages;

public class QueryContentResponseMessages {

	public static final String OK = ("Sucessfully queried the content.");

}
