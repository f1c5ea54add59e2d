/*
 * Immutable JSON body for a call-me request: an int agent key and a phone number, matched to the
 * constructor by name. An absent agentKey binds as 0 under default Jackson settings.
 */
package com.norrilio.contactcenter.webinteractionsdkexample.model.requests;

import java.beans.ConstructorProperties;

public class CallMe {
	private final int agentKey;
	private final String phoneNumber;

	@ConstructorProperties({"agentKey", "phoneNumber"})
	public CallMe(int agentKey, String phoneNumber) {
		this.agentKey = agentKey;
		this.phoneNumber = phoneNumber;
	}

	public int getAgentKey() {
		return agentKey;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}
}
