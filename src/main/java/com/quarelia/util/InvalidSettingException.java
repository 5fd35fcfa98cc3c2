/*
 * An unchecked exception whose four constructors mirror those of RuntimeException and only forward
 * to them.
 */
package com.quarelia.util;

/**
 * The exception of invalid setting problems.
 */
public class InvalidSettingException extends RuntimeException {

	public InvalidSettingException() {
		super();
	}

	public InvalidSettingException(final String message) {
		super(message);
	}

	public InvalidSettingException(final String message, final Throwable cause) {
		super(message, cause);
	}

	/**
	 * The message is null when the cause is null.
	 */
	public InvalidSettingException(final Throwable cause) {
		super(cause);
	}
}
