package com.quarelia.util;

/**
 * Thrown where a request fails with an HTTP status.
 */
public class StatusException extends HttpResponseException {

	public StatusException(final HttpResponse2 response) {
		super(response);
	}

	public StatusException(final HttpStatus2 status, final String message) {
		super(status, message);
	}

	/** The answer of the status with the message, whose text is fixed where asked (as {@link HttpStatusException}'s). */
	public StatusException(final HttpStatus2 status, final String message, final boolean staticText) {
		super(HttpResponse2.textWithFlag(status, message, staticText), message);
	}

	public StatusException(final String message) {
		super(message);
	}

	public StatusException() {
		super();
	}
}
