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
	UNKNOWN;

	/** Whether the origin answered and the user can act on it (already in sync, a run in the way, an override asked), rather than a failure. */
	public boolean isRecoverable() {
		return this == ALREADY_IN_SYNC || this == LOCAL_WORKFLOW_RUNNING || this == OVERRIDE_NEEDED;
	}

	/** The text that tells the user of this failure of the push or pull action (SyncAction shows it). */
	public String getMessage(ProjectOriginActionType action) {
		return com.quarelia.util.Messages.get("failureReason." + name().toLowerCase(java.util.Locale.ROOT), action);
	}
}
