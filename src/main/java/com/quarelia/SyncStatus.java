package com.quarelia;

/**
 * The outcome of syncing a project with its origin (pulling from or pushing to the project it was copied
 * from): success, or why it did not happen.
 */
public enum SyncStatus {
	SUCCESS,
	CANNOT_CONNECT_TO_ORIGIN,
	ALREADY_IN_SYNC,
	LOCAL_WORKFLOW_RUNNING,
	NO_ORIGIN_FOR_PROJECT,
	OVERRIDE_NEEDED,
	REMOTE_AUTH_FAILED,
	REMOTE_FILE_NOT_FOUND,
	REMOTE_PUSH_FORBIDDEN,
	UNKNOWN
}
