/*
 * Pairs the body text of a REST response with its HTTP status code as a mutable holder, filled
 * either by the two-argument constructor or by the setters after an empty construction.
 */
package com.norrilio.contactcenter.recorder.model.response;

/**
 * This object contains the Http response code and response body of REST
 * response.
 *
 */
public class RecorderHttpResponse {

	private String httpResponseBody;
	private int httpRespondeCode;

	public RecorderHttpResponse(String httpResponseBody, int httpRespondeCode) {
		this.httpResponseBody = httpResponseBody;
		this.httpRespondeCode = httpRespondeCode;
	}
	
/**
 * Leaves the body null and the status code 0 until the setters are called.
 */
public RecorderHttpResponse() {
}

	public String getHttpResponseBody() {
		return httpResponseBody;
	}

	public void setHttpResponseBody(String httpResponseBody) {
		this.httpResponseBody = httpResponseBody;
	}

	public int getHttpRespondeCode() {
		return httpRespondeCode;
	}

	public void setHttpRespondeCode(int httpRespondeCode) {
		this.httpRespondeCode = httpRespondeCode;
	}
}
