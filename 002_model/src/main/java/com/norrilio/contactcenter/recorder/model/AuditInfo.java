/*
 * Holds one audit record of a user's download or delete request on a recording file, with the
 * user, source IP, client id and request time. The @SerializedName keys give Gson its lowercase
 * JSON names. Fields are filled either all at once through the full constructor or one by one
 * through setters. toCsvString joins them into a single comma-separated line.
 */
package com.norrilio.contactcenter.recorder.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class AuditInfo {

	@SerializedName("userid")
	private String userId;

	@SerializedName("userfirstname")
	private String userFirstname;

	@SerializedName("userlastname")
	private String userLastname;

	@SerializedName("filename")
	private String filename;

	@SerializedName("requestdate")
	private Date requestDate;

	@SerializedName("actiontype")
	private AuditActionType actionType;

	@SerializedName("requestip")
	private String requestIp;
	
	@SerializedName("clientid")
	private String clientId;

	/**
	 * Leaves every field null, so toCsvString throws until requestDate and actionType have been
	 * set.
	 */
	public AuditInfo() {
		super();
	}



	/**
	 * Stores each argument as given, with no null or format checks.
	 */
	public AuditInfo(String userId, String userFirstname, String userLastname, String filename, Date requestDate,
			AuditActionType actionType, String requestIp, String clientId) {
		super();
		this.userId = userId;
		this.userFirstname = userFirstname;
		this.userLastname = userLastname;
		this.filename = filename;
		this.requestDate = requestDate;
		this.actionType = actionType;
		this.requestIp = requestIp;
		this.clientId = clientId;
	}



	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserFirstname() {
		return userFirstname;
	}

	public void setUserFirstname(String userFirstname) {
		this.userFirstname = userFirstname;
	}

	public String getUserLastname() {
		return userLastname;
	}

	public void setUserLastname(String userLastname) {
		this.userLastname = userLastname;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public Date getRequestDate() {
		return requestDate;
	}

	public void setRequestDate(Date requestDate) {
		this.requestDate = requestDate;
	}

	public AuditActionType getActionType() {
		return actionType;
	}

	public void setActionType(AuditActionType actionType) {
		this.actionType = actionType;
	}

	public String getRequestIp() {
		return requestIp;
	}

	public void setRequestIp(String requestIp) {
		this.requestIp = requestIp;
	}
	
	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}



	/**
	 * Joins the fields with commas in a fixed order: userId, first name, last name, filename,
	 * date, IP, action, clientId. IP comes before action here, although the fields are declared
	 * the other way round. Values are not quoted. A null String field prints as the text "null". A
	 * null requestDate or actionType throws NullPointerException because toString is called on it.
	 * The date uses Date.toString, so it is written in the JVM's default time zone.
	 */
	public String toCsvString() {
		return userId + "," +
		userFirstname + "," +
		userLastname + "," +
		filename + "," +
		requestDate.toString() + "," +
		requestIp + "," +
		actionType.toString() + "," +
		clientId;
	}
	
}
