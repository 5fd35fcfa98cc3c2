package com.quarelia.util;

/**
 * Thrown where a call of a remote API fails.
 */
public class ApiFailureException extends RuntimeException {

	public ApiFailureException() {
		super();
	}

	public ApiFailureException(final String message) {
		super(message);
	}

	public ApiFailureException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public ApiFailureException(final Throwable cause) {
		super(cause);
	}

	/** What the failed request told, where the exception was made from it; null otherwise. */
	private FailureDetails details;

	/** The failure of a request, with what it told (its message is that of the details). */
	public ApiFailureException(final FailureDetails details, final Throwable cause) {
		super(String.valueOf(details), cause);
		this.details = details;
	}

	/** What the failed request told; null where the exception was not made from a request's failure. */
	public FailureDetails getDetails() {
		return details;
	}
}
