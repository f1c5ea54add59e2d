/*
 * Gathers the criteria for one recording search: the set of search types, recorder names, a date
 * range, single-value filters, lists of extensions, agent keys and queue keys, and paging values.
 * It is a Serializable holder with plain accessors and no validation. The three key and extension
 * lists start as empty lists. Every other reference starts null, and the two paging ints start at
 * 0. Getters return the stored collections themselves, so changes made through them alter this
 * object.
 */
package com.norrilio.contactcenter.recorder.model;

import com.norrilio.contactcenter.recorder.model.constants.SearchType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings("serial")
public class SearchMode implements Serializable {

	/**
	 * Null until a set is supplied, so callers must check for null before iterating.
	 */
	private Set<SearchType> searchType;

	/**
	 * Null by default, unlike the three lists below that start empty.
	 */
	private List<String> recorderName;

	/**
	 * Both range ends are kept as raw text. This class neither parses them nor checks their format
	 * or their order.
	 */
	private String fromDate;
	
	private String toDate;

	private String extension;

	private String callId;
	
	private String originalCallId;

	private String agentId;
	
	private String agentFirstName;
	
	private String agentLastName;

	/**
	 * Kept as a String, while queueKeys holds Integers and Recording.queueKey is a Long. Comparing
	 * them needs a conversion.
	 */
	private String queueKey;

	private String ani;

	private String dnis;

	/**
	 * Starts as an empty list so callers can add to it without a null check. A setter can still
	 * replace it with null.
	 */
	private List<String> busUnitExtensions = new ArrayList<String>();
	
	private List<Integer> agentKeys = new ArrayList<Integer>();

	private List<Integer> queueKeys = new ArrayList<Integer>();
	
	/**
	 * Both default to 0 and have no bounds check here.
	 */
	private int currentPage;
	 
    private int rows;



	public Set<SearchType> getSearchType() {
		return searchType;
	}



	public void setSearchType(Set<SearchType> searchType) {
		this.searchType = searchType;
	}



	public List<String> getRecorderName() {
		return recorderName;
	}




	public void setRecorderName(List<String> recorderName) {
		this.recorderName = recorderName;
	}






	public String getFromDate() {
		return fromDate;
	}



	public void setFromDate(String fromDate) {
		this.fromDate = fromDate;
	}



	public String getToDate() {
		return toDate;
	}



	public void setToDate(String toDate) {
		this.toDate = toDate;
	}



	public String getExtension() {
		return extension;
	}



	public void setExtension(String extension) {
		this.extension = extension;
	}



	public String getCallId() {
		return callId;
	}



	
	public String getOriginalCallId() {
		return originalCallId;
	}



	public void setCallId(String callId) {
		this.callId = callId;
	}

	


	public void setOriginalCallId(String originalCallId) {
		this.originalCallId = originalCallId;
	}



	public String getAgentId() {
		return agentId;
	}



	public void setAgentId(String agentId) {
		this.agentId = agentId;
	}

	
	
	public String getAgentFirstName() {
		return agentFirstName;
	}





	public void setAgentFirstName(String firstName) {
		this.agentFirstName = firstName;
	}





	public String getAgentLastName() {
		return agentLastName;
	}





	public void setAgentLastName(String lastName) {
		this.agentLastName = lastName;
	}





	public String getQueueKey() {
		return queueKey;
	}



	public void setQueueKey(String queueKey) {
		this.queueKey = queueKey;
	}



	/**
	 * Returns the live list, so an add through this getter changes the search directly.
	 */
	public List<String> getBusUnitExtensions() {
		return busUnitExtensions;
	}



	/**
	 * Stores the given reference without copying, so later changes the caller makes to that list
	 * show up here.
	 */
	public void setBusUnitExtensions(List<String> busUnitExtensions) {
		this.busUnitExtensions = busUnitExtensions;
	}



	public List<Integer> getAgentKeys() {
		return agentKeys;
	}



	public void setAgentKeys(List<Integer> agentKeys) {
		this.agentKeys = agentKeys;
	}



	public List<Integer> getQueueKeys() {
		return queueKeys;
	}



	public void setQueueKeys(List<Integer> queueKeys) {
		this.queueKeys = queueKeys;
	}



	public String getAni() {
		return ani;
	}



	public void setAni(String ani) {
		this.ani = ani;
	}



	public String getDnis() {
		return dnis;
	}



	public void setDnis(String dnis) {
		this.dnis = dnis;
	}
	
	


	public int getCurrentPage() {
		return currentPage;
	}



	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}



	public int getRows() {
		return rows;
	}



	public void setRows(int rows) {
		this.rows = rows;
	}



	/**
	 * Covers every field. The collections print through their own toString, and null ones print as
	 * "null".
	 */
	@Override
	public String toString() {
		return "SearchMode [searchType=" + searchType + ", recorderName="
				+ recorderName + ", fromDate=" + fromDate + ", toDate="
				+ toDate + ", extension=" + extension + ", callId=" + callId
				+ ", originalCallId=" + originalCallId + ", agentId=" + agentId
				+ ", agentFirstName=" + agentFirstName
				+ ", agentLastName=" + agentLastName
				+ ", queueKey=" + queueKey + ", ani=" + ani + ", dnis=" + dnis
				+ ", busUnitExtensions=" + busUnitExtensions + ", agentKeys="
				+ agentKeys + ", queueKeys=" + queueKeys + ", currentPage="
				+ currentPage + ", rows=" + rows + "]";
	}






	
	
	
}
