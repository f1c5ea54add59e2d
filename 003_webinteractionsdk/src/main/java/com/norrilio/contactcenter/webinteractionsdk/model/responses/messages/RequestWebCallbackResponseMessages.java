package com.norrilio.contactcenter.webinteractionsdk.model.responses.messages;

public class RequestWebCallbackResponseMessages {

	public static final String CREATED = ("Sucessfully created the Web Callback.");
	public static final String SERVICE_UNAVAILABLE = ("Failed to create a Web Callback.");
	/**
	 * A bad queue key is grouped under internal server error, not bad request; a bad phone number
	 * is answered as bad request.
	 */
	public static final String INTERNAL_SERVER_ERROR_PHONE_NUMBER = ("Invalid phone number format.");
	public static final String INTERNAL_SERVER_ERROR_QUEUE_KEY = ("Invalid Callback queue key.");
	/**
	 * Unlike its neighbours, this constant carries no status in its name.
	 */
	public static final String SCHEDULE_EXPIRED = ("Schedule start/end time has already expired.");

}
