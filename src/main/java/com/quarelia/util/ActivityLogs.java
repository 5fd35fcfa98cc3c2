package com.quarelia.util;

/**
 * Opens the scopes that group the messages logged meanwhile (see {@link Logger2#pushScope()}): the returned
 * {@link ActivityLog} records them until it is closed.
 */
public final class ActivityLogs {

	private ActivityLogs() {
	}

	/** Opens a scope on this thread and answers its log. */
	public static ActivityLog pushScope() {
		return Logger2.pushScope();
	}

	/** The same as {@link #pushScope()}. */
	public static ActivityLog begin() {
		return pushScope();
	}
}
