package com.norrilio.contactcenter.webinteractionsdkexample.model;

import java.beans.ConstructorProperties;

/**
 * Callback queue as listed by the SDK's availability check. The key is what a WebCallbackRequest
 * carries as callbackQueueKey.
 */
public class Queue {
	private final int key;
	private final String name;
	private final String description;

	@ConstructorProperties({ "key", "name", "description" })
	public Queue(int key, String name, String description) {
		this.key = key;
		this.name = name;
		this.description = description;
	}

	public int getKey() {
		return key;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}
}
