package com.quarelia;

/**
 * Why a pull of a project from its origin failed: the value of PullFromOriginResponse.error (null where the pull
 * succeeded). com.quarelia.util.ErrorInfo is the details of one error, a different thing.
 */
public enum ErrorInfo {
	CANNOT_CONNECT_TO_ORIGIN,
	REMOTE_AUTHENTICATION_FAILED,
	REMOTE_PERMISSION_DENIED,
	REMOTE_FILE_NOT_FOUND,
	NOT_LICENCED,
	UNKNOWN;

	/** Marker text read by the callers' branches; null unless set. */
	private static String description;

	public static String describe() {
		return description;
	}

	/** The marker text, as OriginPrePushInfo reads it. */
	public static String check() {
		return description;
	}

	/** Sets the marker text. */
	public static void report(String text) {
		description = text;
	}
}
