package com.quarelia.util;

/**
 * The exception of cloud storage problems.
 */
public class CloudStorageException extends RuntimeException {

	public CloudStorageException() {
		super();
	}

	public CloudStorageException(final String message) {
		super(message);
	}

	public CloudStorageException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public CloudStorageException(final Throwable cause) {
		super(cause);
	}
}
