package com.quarelia;

/**
 * The error codes that the server sends to remote clients, each with how the client handles it:
 * whether it reports a program error, reloads itself, or ends the session.
 */
public enum ErrorCode3 {
	TERMINATED_BY_ADMINISTRATOR(false, false, true),
	CLIENT_INVALID_REQUEST_ERROR(true, false, true),
	SUBCLASS(false, false, true),
	ANONYMOUS_IDENTITY_REJECTED(false, false, true),
	CONCURRENT_USERS_LIMIT_REACHED(false, false, true),
	UNAUTHORIZED_CONNECTION(false, false, true),
	SERVER_UNCAUGHT_RECOGNISED_ERROR(true, false, true),
	CLIENT_INVALID_REQUEST_VERSION_MISMATCH_ERROR(false, true, true),
	UNAUTHORIZED_BUT_VIEWABLE__HISTORY(false, false, false),
	FOLDER_DISK_QUOTA_EXCEEDED_FOR_EXTERNAL_REPORT(false, false, false),
	FOLDER_DISK_QUOTA_EXCEEDED_WORKFLOW_OR_EMBEDDED_REPORT(false, false, false),
	UNAUTHORIZED_BUT_VIEWABLE(false, false, false),
	NO_VALID_SUBSCRIPTION(false, false, true),
	UNAUTHORIZED_EDIT(false, false, true),
	IDENTITY_USED_ON_ANOTHER_DEVICE_OR_BROWSER(false, false, true);

	private final boolean reportProgramError;
	private final boolean autoReload;
	private final boolean terminal;

	ErrorCode3(boolean reportProgramError, boolean autoReload, boolean terminal) {
		this.reportProgramError = reportProgramError;
		this.autoReload = autoReload;
		this.terminal = terminal;
	}

	/**
	 * The message that the client shows for this error: its code.
	 */
	public String getMessage() {
		return name();
	}

	public boolean isReportProgramError() {
		return reportProgramError;
	}

	public boolean isAutoReload() {
		return autoReload;
	}

	public boolean isTerminal() {
		return terminal;
	}

	/**
	 * The message that reports this error to the client, with the detail where one is given.
	 */
	public CometDErrorMessage withMessage(String detail) {
		return new CometDErrorMessage(this, detail);
	}
}
