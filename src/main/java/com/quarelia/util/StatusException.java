package com.quarelia.util;

/**
 * Thrown where a request fails with an HTTP status.
 */
public class StatusException extends HttpResponseException {

	/** The failure's code: the status that the request is answered with, and the message that goes with it. */
	public final Code code = new Code(response == null ? HttpStatus2.CODE_500_INTERNAL_SERVER_ERROR : response.statusCode, getMessage());

	/** A failure's status and message (see {@link StatusException#code}). */
	public static final class Code {

		public final HttpStatus2 status;

		private final String message;

		Code(final HttpStatus2 status, final String message) {
			this.status = status;
			this.message = message;
		}

		public String getMessage() {
			return message;
		}
	}

	public StatusException(final HttpResponse2 response) {
		super(response);
	}

	/** The response with the message of the exception. */
	protected StatusException(final HttpResponse2 response, final String message) {
		super(response, message);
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
