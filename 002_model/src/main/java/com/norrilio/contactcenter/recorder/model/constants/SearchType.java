package com.norrilio.contactcenter.recorder.model.constants;

/**
 * Enum give details about type of searching, used while fetching
 * recording details.
 * 
 *
 */
public enum SearchType {

	/**
	 * Reordering changes ordinal() values; add new search types after BY_LAST_100.
	 */
	BY_DATETIME, BY_EXTENSION, BY_AGENT_ID, BY_AGENT_NAME, BY_QUEUEKEY, BY_CALLID, BY_ORIGINALCALLID, BY_ANI, BY_DNIS,BY_LAST_100

}
