/*
 * Holds the two texts reporting whether the Web Callback feature is enabled or disabled.
 */
package com.norrilio.contactcenter.webinteractionsdk.model.responses.messages;

public class WebCallbackAvailabilityResponseMessages {

	public static final String OK = ("The Web Callback feature is enabled.");
	public static final String SERVICE_UNAVAILABLE = ("The Web Callback feature is disabled.");

}
