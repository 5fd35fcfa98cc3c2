/*
 * Unchecked, so callers may throw it anywhere without declaring it; constructors add nothing
 * beyond RuntimeException.
 */
package com.quarelia.util;

/**
 * The exception of invalid settings problems.
 */
public class InvalidSettingsException extends RuntimeException {

	public InvalidSettingsException() {
		super();
	}

	/**
	 * The cause stays unset, so initCause may still set it once later.
	 */
	public InvalidSettingsException(final String message) {
		super(message);
	}

	public InvalidSettingsException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public InvalidSettingsException(final Throwable cause) {
		super(cause);
	}
}
