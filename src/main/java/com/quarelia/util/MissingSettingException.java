/*
 * An unchecked exception for missing settings: no method has to declare or catch it, and it has
 * the same four constructors as RuntimeException.
 */
package com.quarelia.util;

/**
 * The exception of missing setting problems.
 */
public class MissingSettingException extends RuntimeException {

	public MissingSettingException() {
		super();
	}

	public MissingSettingException(final String message) {
		super(message);
	}

	public MissingSettingException(final String message, final Throwable cause) {
		super(message, cause);
	}

	/**
	 * With only a cause given, the message is the cause's toString(), or null where the cause is
	 * null.
	 */
	public MissingSettingException(final Throwable cause) {
		super(cause);
	}
}
