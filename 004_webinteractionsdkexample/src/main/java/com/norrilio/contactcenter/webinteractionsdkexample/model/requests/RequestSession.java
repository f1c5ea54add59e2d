/*
 * Immutable JSON body describing a session to open. It holds routing data (business unit,
 * destination, source, language, priority), display data (caption, customer name) and a list of
 * ContactData entries.
 */
package com.norrilio.contactcenter.webinteractionsdkexample.model.requests;

import com.norrilio.contactcenter.webinteractionsdkexample.model.ContactData;

import java.beans.ConstructorProperties;
import java.util.List;

public class RequestSession {
	private final String businessUnitName;
	private final String caption;
	private final String customerName;
	private final String destination;
	private final String language;
	private final int priority;
	private final String source;
	private final List<ContactData> contactData;

	/**
	 * The eight names match the parameters by position, so reordering one side alone swaps values
	 * between same-typed fields. For example, swapping "caption" and "customerName" here would put
	 * the customer name into caption. An absent priority binds as 0 under default Jackson
	 * settings, and absent strings or contactData arrive as null. The list is stored by reference,
	 * not copied.
	 */
	@ConstructorProperties({"businessUnitName", "caption", "customerName", "destination", "language", "priority", "source", "contactData"})
	public RequestSession(String businessUnitName, String caption, String customerName, String destination, String language, int priority, String source, List<ContactData> contactData) {
		this.businessUnitName = businessUnitName;
		this.caption = caption;
		this.customerName = customerName;
		this.destination = destination;
		this.language = language;
		this.priority = priority;
		this.source = source;
		this.contactData = contactData;
	}

	public String getBusinessUnitName() {
		return businessUnitName;
	}

	public String getCaption() {
		return caption;
	}

	public String getCustomerName() {
		return customerName;
	}

	public String getDestination() {
		return destination;
	}

	public String getLanguage() {
		return language;
	}

	public int getPriority() {
		return priority;
	}

	public String getSource() {
		return source;
	}

	public List<ContactData> getContactData() {
		return contactData;
	}
}
