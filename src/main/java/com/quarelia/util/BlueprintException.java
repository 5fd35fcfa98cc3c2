/*
 * An unchecked exception for blueprint problems, made with a message, a cause, both or neither.
 */
package com.quarelia.util;

/**
 * The exception of blueprint problems.
 */
public class BlueprintException extends RuntimeException {

	public BlueprintException() {
		super();
	}

	public BlueprintException(final String message) {
		super(message);
	}

	public BlueprintException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public BlueprintException(final Throwable cause) {
		super(cause);
	}
}
