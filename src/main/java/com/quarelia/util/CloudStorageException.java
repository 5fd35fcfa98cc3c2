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

	/**
	 * Answers the unchecked error to throw in place of this one, with this one as its cause (as {@link LocalizedException#asError()} does).
	 */
	public LocalizedException2 asError() {
		return new LocalizedException2(null, getMessage(), this);
	}
}
