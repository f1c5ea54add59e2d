package com.norrilio.contactcenter.webinteractionsdk.model.webrtc;

/**
 * This class is mutable, unlike the final response classes, and its setters can change any field
 * after construction. Nothing is validated, so null values are stored as given.
 */
public class CmsAccountResponse {

	private String accountId;
	private int serverIndex;
	private String serverAddress;

	public CmsAccountResponse(String accountId, int serverIndex, String serverAddress) {
		this.accountId = accountId;
		this.serverIndex = serverIndex;
		this.serverAddress = serverAddress;
	}
	/**
	 * @return accountId
	 */
	public String getAccountId() {
		return accountId;
	}
	/**
	 * @param accountId the accountId to set
	 */
	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}
	/**
	 * @return serverIndex
	 */
	public int getServerIndex() {
		return serverIndex;
	}
	/**
	 * @param serverIndex the serverIndex to set
	 */
	public void setServerIndex(int serverIndex) {
		this.serverIndex = serverIndex;
	}
	/**
	 * @return serverAddress
	 */
	public String getServerAddress() {
		return serverAddress;
	}
	/**
	 * @param serverAddress the serverAddress to set
	 */
	public void setServerAddress(String serverAddress) {
		this.serverAddress = serverAddress;
	}
}
