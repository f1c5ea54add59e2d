/*
 * Holds the status texts for WebRtc account creation and removal and for TURN and destination
 * lookups. A single failure text is used when the CMS server cannot be reached.
 */
package com.norrilio.contactcenter.webinteractionsdk.model.responses.messages;

public class WebRtcResponseMessages {


	public static final String CREATED = ("Sucessfully created WebRtc account");
	public static final String DELETED_OK = ("Sucessfully removed WebRtc account");
	public static final String TURN_OK = ("Sucessfully retrieved Turn Information");
	public static final String DESTINATIONS_OK = ("Sucessfully retrieved destinations");

	public static final String SERVICE_UNAVAILABLE = ("Unable to reach the CMS server");

}
