package com.quarelia;

/**
 * Receives the messages that a session reports to the user.
 */
public interface ValueCallback {

	void handle(String title, String message, Severity2 severity);

	/** Reports a message; the same as {@link #handle}. */
	default void log(String title, String message, Severity2 severity) {
		handle(title, message, severity);
	}
}
