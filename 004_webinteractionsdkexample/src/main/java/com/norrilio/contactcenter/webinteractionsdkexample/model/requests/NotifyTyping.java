/*
 * Immutable JSON body holding one typing flag. Through getIsTyping, the property is named isTyping
 * both when it is read and when it is written.
 */
package com.norrilio.contactcenter.webinteractionsdkexample.model.requests;

import java.beans.ConstructorProperties;

public class NotifyTyping {
	private final boolean isTyping;

	@ConstructorProperties({"isTyping"})
	public NotifyTyping(boolean isTyping) {
		this.isTyping = isTyping;
	}

	public boolean getIsTyping() {
		return isTyping;
	}
}
