/*
 * An unchecked exception; each constructor calls the matching RuntimeException constructor.
 */
package com.quarelia.util;

/**
 * The exception of provider problems.
 */
public class ProviderException extends RuntimeException {

	public ProviderException() {
		super();
	}

	/**
	 * Leaves the cause unset, so initCause may still set it once.
	 */
	public ProviderException(final String message) {
		super(message);
	}

	public ProviderException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public ProviderException(final Throwable cause) {
		super(cause);
	}
}
