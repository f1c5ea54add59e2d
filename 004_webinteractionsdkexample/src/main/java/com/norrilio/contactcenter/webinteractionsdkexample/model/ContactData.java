package com.norrilio.contactcenter.webinteractionsdkexample.model;

import java.beans.ConstructorProperties;

/**
 * Key/value pair of additional contact data, the same JSON as the SDK's ContactData.
 */
public class ContactData {
	private final String key;
	private final String value;

	@ConstructorProperties({ "key", "value" })
	public ContactData(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
