package com.quarelia.datamodel;

/**
 * The failure reason values that the data model tells apart.
 */
public enum FailureReason {
	ALREADY_IN_SYNC,
	CANNOT_CONNECT_TO_ORIGIN,
	LOCAL_WORKFLOW_RUNNING,
	NOT_LICENCED,
	NO_ORIGIN_FOR_PROJECT,
	OVERRIDE_NEEDED,
	REMOTE_AUTH_FAILED,
	REMOTE_FILE_NOT_FOUND,
	REMOTE_PUSH_FORBIDDEN,
	UNKNOWN
}
