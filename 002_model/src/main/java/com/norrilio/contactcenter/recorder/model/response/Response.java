package com.norrilio.contactcenter.recorder.model.response;

/**
 * Error code and error description that every recorder response carries.
 */
public class Response {

	int errorCode;
	String errorDescription;

	public Response() {
		super();
	}

	public Response(int errorCode, String errorDescription) {
		this.errorCode = errorCode;
		this.errorDescription = errorDescription;
	}
}
