package com.quarelia;

/**
 * The error codes that the server sends to remote clients.
 */
public enum ErrorCode3 {
	TERMINATED_BY_ADMINISTRATOR,
	CLIENT_INVALID_REQUEST_ERROR,
	SUBCLASS,
	ANONYMOUS_IDENTITY_REJECTED,
	CONCURRENT_USERS_LIMIT_REACHED,
	UNAUTHORIZED_CONNECTION,
	SERVER_UNCAUGHT_RECOGNISED_ERROR,
	CLIENT_INVALID_REQUEST_VERSION_MISMATCH_ERROR,
	UNAUTHORIZED_BUT_VIEWABLE__HISTORY,
	FOLDER_DISK_QUOTA_EXCEEDED_FOR_EXTERNAL_REPORT,
	FOLDER_DISK_QUOTA_EXCEEDED_WORKFLOW_OR_EMBEDDED_REPORT,
	UNAUTHORIZED_BUT_VIEWABLE,
	NO_VALID_SUBSCRIPTION,
	UNAUTHORIZED_EDIT;

	/**
	 * The message that reports this error: its code, then the detail where one is given.
	 */
	public String withMessage(String detail) {
		return detail == null || detail.isEmpty() ? name() : name() + ": " + detail;
	}
}
