package com.quarelia.dm._legacy;

/** Holds the message of a failed Excel check; none unless one was set. */
class ErrorState {

	private static String message;

	private ErrorState() {
	}

	static String message() {
		return message;
	}
}
