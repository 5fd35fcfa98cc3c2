/*
 * Unchecked exception for failed image loads, built from a message, a cause, both or neither.
 */
package com.quarelia.util;

/**
 * The exception of image load problems.
 */
public class ImageLoadException extends RuntimeException {

	public ImageLoadException() {
		super();
	}

	public ImageLoadException(final String message) {
		super(message);
	}

	public ImageLoadException(final String message, final Throwable cause) {
		super(message, cause);
	}

	/**
	 * The message becomes the cause's text, or null when the cause is null.
	 */
	public ImageLoadException(final Throwable cause) {
		super(cause);
	}
}
