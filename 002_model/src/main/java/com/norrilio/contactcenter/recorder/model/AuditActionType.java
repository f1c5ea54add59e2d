/*
 * Enumerates the two recording actions that an audit entry can log.
 */
package com.norrilio.contactcenter.recorder.model;

public enum AuditActionType {
	DOWNLOAD_RECORDING,
	DELETE_RECORDING
}
