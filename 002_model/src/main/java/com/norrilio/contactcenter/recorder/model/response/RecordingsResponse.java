package com.norrilio.contactcenter.recorder.model.response;

import com.norrilio.contactcenter.recorder.model.Recording;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * This class contains the Response Recording object contains total recording
 * count and its holding multiple recording objects. Each response will contain
 * error code and error description.
 * 
 *
 */
public class RecordingsResponse extends Response implements Serializable {

	List<Recording> recordings = new ArrayList<>();
	/**
	 * Set independently and never computed from recordings.size(), so the two may differ.
	 */
	int totalRecordingCount;

	public RecordingsResponse() {
		super();

	}

	public RecordingsResponse(int errorCode, String errorDescription) {
		super(errorCode, errorDescription);
	}

	public List<Recording> getRecordings() {
		return recordings;
	}

	public void setRecordings(List<Recording> recordings) {
		this.recordings = recordings;
	}

	/**
	 * Appends one recording instead of replacing the list. After setRecordings it adds to the
	 * caller's list, so a null or unmodifiable list makes this throw.
	 */
	public void setRecording(Recording recording) {
		this.recordings.add(recording);
	}

	public int getTotalRecordingCount() {
		return totalRecordingCount;
	}

	public void setTotalRecordingCount(int totalRecordingCount) {
		this.totalRecordingCount = totalRecordingCount;
	}

	@Override
	public String toString() {
		return "RecordingsResponse [recordings=" + recordings
				+ ", totalRecordingCount=" + totalRecordingCount + "]";
	}

}
