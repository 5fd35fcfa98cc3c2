/*
 * An unchecked exception whose four constructors hand their message and cause to RuntimeException
 * as given, so callers need not declare it.
 */
package com.quarelia.util;

/**
 * Thrown where a command fails.
 */
public class CommandException extends RuntimeException {

	public CommandException() {
		super();
	}

	public CommandException(final String message) {
		super(message);
	}

	public CommandException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public CommandException(final Throwable cause) {
		super(cause);
	}
}
