/*
 * Immutable JSON body for scheduling a web callback. It holds the contact name and phone number, a
 * comment and contact data, a priority, a callback queue key, and two attempt windows, each given
 * as start and end strings.
 */
package com.norrilio.contactcenter.webinteractionsdkexample.model.requests;

import com.norrilio.contactcenter.webinteractionsdkexample.model.ContactData;

import java.beans.ConstructorProperties;
import java.util.List;

public class WebCallbackRequest {
	private final String comment;
	private final List<ContactData> contactData;
	private final String contactName;
	private final String firstAttemptStartTime;
	private final String firstAttemptEndTime;
	private final String secondAttemptStartTime;
	private final String secondAttemptEndTime;
	private final String phoneNumber;
	private final int priority;
	private final int callbackQueueKey;

	/**
	 * Names map to parameters by position, so the two lists must stay aligned. For example, the
	 * fourth name, firstAttemptStartTime, fills the fourth parameter. The four attempt times stay
	 * strings exactly as sent, with no parsing here and no check that a start comes before its
	 * end. An absent priority or callbackQueueKey binds as 0 under default Jackson settings.
	 * Absent strings and contactData arrive as null, and the list is kept by reference.
	 */
	@ConstructorProperties({"comment", "contactData", "contactName", "firstAttemptStartTime",
			"firstAttemptEndTime", "secondAttemptStartTime", "secondAttemptEndTime",
			"phoneNumber", "priority", "callbackQueueKey", "timezoneOffset"})
	public WebCallbackRequest(String comment, List<ContactData> contactData, String contactName,
							  String firstAttemptStartTime, String firstAttemptEndTime, String secondAttemptStartTime,
							  String secondAttemptEndTime, String phoneNumber, int priority, int callbackQueueKey, int timezoneOffset) {
		this.comment = comment;
		this.contactData = contactData;
		this.contactName = contactName;
		this.firstAttemptStartTime = firstAttemptStartTime;
		this.firstAttemptEndTime = firstAttemptEndTime;
		this.secondAttemptStartTime = secondAttemptStartTime;
		this.secondAttemptEndTime = secondAttemptEndTime;
		this.phoneNumber = phoneNumber;
		this.priority = priority;
		this.callbackQueueKey = callbackQueueKey;
	}

	public String getComment() {
		return comment;
	}

	public List<ContactData> getContactData() {
		return contactData;
	}

	public String getContactName() {
		return contactName;
	}

	public String getFirstAttemptStartTime() {
		return firstAttemptStartTime;
	}

	public String getFirstAttemptEndTime() {
		return firstAttemptEndTime;
	}

	public String getSecondAttemptStartTime() {
		return secondAttemptStartTime;
	}

	public String getSecondAttemptEndTime() {
		return secondAttemptEndTime;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public int getPriority() {
		return priority;
	}

	public int getCallbackQueueKey() {
		return callbackQueueKey;
	}
}
