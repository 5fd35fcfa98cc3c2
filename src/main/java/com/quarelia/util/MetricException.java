/*
 * An unchecked exception for metric problems: no method has to declare or catch it, and it has the
 * same four constructors as RuntimeException.
 */
package com.quarelia.util;

/**
 * The exception of metric problems.
 */
public class MetricException extends RuntimeException {

	public MetricException() {
		super();
	}

	public MetricException(final String message) {
		super(message);
	}

	public MetricException(final String message, final Throwable cause) {
		super(message, cause);
	}

	/**
	 * With only a cause given, the message is the cause's toString(), or null where the cause is
	 * null.
	 */
	public MetricException(final Throwable cause) {
		super(cause);
	}
}
