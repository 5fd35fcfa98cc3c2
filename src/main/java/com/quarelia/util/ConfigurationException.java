/*
 * Unchecked exception for invalid configuration, made from an optional message and cause.
 */
package com.quarelia.util;

/**
 * Thrown where the configuration is not valid.
 */
public class ConfigurationException extends RuntimeException {

	public ConfigurationException() {
		super();
	}

	public ConfigurationException(final String message) {
		super(message);
	}

	public ConfigurationException(final String message, final Throwable cause) {
		super(message, cause);
	}

	/**
	 * The message is the cause's toString(), or null for a null cause.
	 */
	public ConfigurationException(final Throwable cause) {
		super(cause);
	}
}
