/*
 * Carries the metadata of one call recording: ids, start and end times, the recorder, caller and
 * called numbers, the agent, the queue, call ids, the file hash and flags. One object serves both
 * Gson JSON and JAXB XML with field access. Fields with annotations get lowercase names such as
 * "starttime". Fields without them use the Java field name in both formats. totalCount is the one
 * field that JSON carries and XML leaves out. The class has no @XmlRootElement, so JAXB handles it
 * as a nested element, not as a document root.
 */
package com.norrilio.contactcenter.recorder.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

@SuppressWarnings("serial")
@XmlAccessorType(XmlAccessType.FIELD)
public class Recording implements Serializable {

	/**
	 * No annotations, so both the JSON key and the XML element are "extensionid".
	 */
	private String extensionid;
	/**
	 * Boxed Long, so it can be null. Gson's default setting skips null fields when writing.
	 */
	private Long id;
	private String filename;

	/**
	 * Both formats rename these Date fields to "starttime" and "endtime", and both write the dates
	 * in each library's default date form.
	 */
	@SerializedName("starttime")
	@XmlElement(name = "starttime")
	private Date startDateTime;

	@SerializedName("endtime")
	@XmlElement(name = "endtime")
	private Date endDateTime;

	/**
	 * These four fields have no annotations, so both formats use the field names, including the
	 * mixed-case "recorderName" and "fileURL".
	 */
	private String recorderName;
	private String fileURL;
	private String ani;
	private String dnis;

	@SerializedName("agentid")
	@XmlElement(name = "agentid")
	private String agentId;

	@SerializedName("agentfirstname")
	@XmlElement(name = "agentfirstname")
	private String agentFirstName;

	@SerializedName("agentlastname")
	@XmlElement(name = "agentlastname")
	private String agentLastName;

	/**
	 * The only queue field without a renamed key, so it appears as "queueKey" while the name
	 * appears as "queuename".
	 */
	private Long queueKey;

	@SerializedName("queuename")
	@XmlElement(name = "queuename")
	private String queueName;

	@SerializedName("uniquecallid")
	@XmlElement(name = "uniquecallid")
	private String uniqueCallId;
	
	/**
	 * The second call id, kept apart from uniqueCallId. It is mapped in both formats but is the
	 * one field that toString omits.
	 */
	@SerializedName("originalcallid")
	@XmlElement(name = "originalcallid")
	private String originalCallId;

	@SerializedName("filehash")
	@XmlElement(name = "filehash")
	private String fileHash;

	@XmlElement(name = "hashMatched")
	private boolean hashMatched = false;

	/**
	 * Defaults to false and maps to "erasedstatus" in both JSON and XML.
	 */
	@SerializedName("erasedstatus")
	@XmlElement(name = "erasedstatus")
	private boolean erasedStatus = false;

	@XmlTransient
	@SerializedName("totalcount")
	private int totalCount;



	public String getFilename() {
		return filename;
	}




	public void setFilename(String filename) {
		this.filename = filename;
	}




	public Long getId() {
		return id;
	}




	public void setId(Long id) {
		this.id = id;
	}




	public String getExtensionid() {
		return extensionid;
	}




	public void setExtensionid(String extensionid) {
		this.extensionid = extensionid;
	}




	public String getFileURL() {
		return fileURL;
	}




	public void setFileURL(String fileURL) {
		this.fileURL = fileURL;
	}




	public Date getStartDateTime() {
		return startDateTime;
	}




	public void setStartDateTime(Date startDateTime) {
		this.startDateTime = startDateTime;
	}




	public Date getEndDateTime() {
		return endDateTime;
	}




	public void setEndDateTime(Date endDateTime) {
		this.endDateTime = endDateTime;
	}




	public String getRecorderName() {
		return recorderName;
	}




	public void setRecorderName(String recorderName) {
		this.recorderName = recorderName;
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




	public String getAgentId() {
		return agentId;
	}




	public void setAgentId(String agentId) {
		this.agentId = agentId;
	}




	public String getAgentFirstName() {
		return agentFirstName;
	}




	public void setAgentFirstName(String agentFirstName) {
		this.agentFirstName = agentFirstName;
	}




	public String getAgentLastName() {
		return agentLastName;
	}




	public void setAgentLastName(String agentLastName) {
		this.agentLastName = agentLastName;
	}




	public Long getQueueKey() {
		return queueKey;
	}




	public void setQueueKey(Long queueKey) {
		this.queueKey = queueKey;
	}




	public String getQueueName() {
		return queueName;
	}




	public void setQueueName(String queueName) {
		this.queueName = queueName;
	}




	public String getUniqueCallId() {
		return uniqueCallId;
	}




	public void setUniqueCallId(String uniqueCallId) {
		this.uniqueCallId = uniqueCallId;
	}
	
	
	
	



	public String getOriginalCallId() {
		return originalCallId;
	}




	public void setOriginalCallId(String originalCallId) {
		this.originalCallId = originalCallId;
	}




	public String getFileHash() {
		return fileHash;
	}




	public void setFileHash(String fileHash) {
		this.fileHash = fileHash;
	}




	/**
	 * Uses a "has" prefix rather than "is". Both libraries read the field directly, so the method
	 * name does not affect serialization.
	 */
	public boolean hasHashMatched() {
		return hashMatched;
	}




	public void setHashMatched(boolean hashMatched) {
		this.hashMatched = hashMatched;
	}




	public boolean isErasedStatus() {
		return erasedStatus;
	}




	public void setErasedStatus(boolean erasedStatus) {
		this.erasedStatus = erasedStatus;
	}




	public int getTotalCount() {
		return totalCount;
	}




	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}




	/**
	 * Lists every field except originalCallId, and prints "null" for unset references.
	 */
	@Override
	public String toString() {
		return "Recording [extensionid=" + extensionid + ", id=" + id
				+ ", filename=" + filename + ", startDateTime=" + startDateTime
				+ ", endDateTime=" + endDateTime + ", recorderName="
				+ recorderName + ", fileURL=" + fileURL + ", ani=" + ani
				+ ", dnis=" + dnis + ", agentId=" + agentId
				+ ", agentFirstName=" + agentFirstName + ", agentLastName="
				+ agentLastName + ", queueKey=" + queueKey + ", queueName="
				+ queueName + ", uniqueCallId=" + uniqueCallId + ", fileHash="
				+ fileHash + ", hashMatched=" + hashMatched + ", erasedStatus="
				+ erasedStatus + ", totalCount=" + totalCount + "]";
	}





}
