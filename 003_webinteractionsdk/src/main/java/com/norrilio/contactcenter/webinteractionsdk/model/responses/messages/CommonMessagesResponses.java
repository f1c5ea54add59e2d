/*
 * Shared error texts, named after HTTP statuses, that endpoints can reuse so failures read the
 * same across the Web Interaction API.
 */
package com.norrilio.contactcenter.webinteractionsdk.model.responses.messages;

/**
 * Common strings used to standardize error messages in the Web Interaction SDK.
 */
public class CommonMessagesResponses {

	public static final String BAD_REQUEST = "One or more required fields are invalid or empty.";
	public static final String UNAUTHORIZED = "The authentication was not successful.";
	public static final String FORBIDDEN = "The Web Interaction feature is not licensed.";
	public static final String NOT_FOUND = "The Web Interaction session could not be found.";
	public static final String INTERNAL_SERVER_ERROR = "The server could not process the request.";
	/**
	 * Under the service-unavailable name, this text speaks of a session that is already
	 * disconnected, not of an overloaded server.
	 */
	public static final String SERVICE_UNAVAILABLE = "The session has already been disconnected.";
}
