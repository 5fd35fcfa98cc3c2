/*
 * Checked exception for standard-view failures, optionally chaining a cause.
 */
package com.quarelia.standardviews;

public class StandardViewsException extends Exception {

	public StandardViewsException(String message) {
		super(message);
	}

	public StandardViewsException(String message, Throwable cause) {
		super(message, cause);
	}
}
