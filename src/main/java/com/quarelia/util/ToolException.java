/*
 * An unchecked exception for tool problems; its four constructors hand message and cause straight
 * to RuntimeException.
 */
package com.quarelia.util;

/**
 * The exception of tool problems.
 */
public class ToolException extends RuntimeException {

	public ToolException() {
		super();
	}

	public ToolException(final String message) {
		super(message);
	}

	public ToolException(final String message, final Throwable cause) {
		super(message, cause);
	}

	/**
	 * The message becomes the cause's toString(), or null when the cause is null.
	 */
	public ToolException(final Throwable cause) {
		super(cause);
	}
}
