/*
 * Immutable JSON body carrying the text a caller adds to a session, bound through its content
 * constructor property.
 */
package com.norrilio.contactcenter.webinteractionsdkexample.model.requests;

import java.beans.ConstructorProperties;

public class AddContent {
	private final String content;

	@ConstructorProperties({"content"})
	public AddContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
