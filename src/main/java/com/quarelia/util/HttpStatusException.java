package com.quarelia.util;

/**
 * Thrown where a request is answered with an HTTP error status and a message: a service failure
 * (ServiceException) with a status. ResponseException is its kind.
 */
public class HttpStatusException extends ServiceException {

	/** The numeric status of the answer. */
	public final int code;

	public HttpStatusException(final HttpStatus2 status, final String message) {
		this(status, message, false);
	}

	/**
	 * Makes the answer of the status with the message, whose text is fixed where asked.
	 */
	public HttpStatusException(final HttpStatus2 status, final String message, final boolean staticText) {
		super(HttpResponse2.textWithFlag(status, message, staticText));
		this.code = status.code;
	}

	public HttpStatusException(final HttpResponse2 response) {
		super(response);
		this.code = codeOf(response);
	}

	/** The response with the message of the exception. */
	protected HttpStatusException(final HttpResponse2 response, final String message) {
		super(response, message);
		this.code = codeOf(response);
	}

	private static int codeOf(final HttpResponse2 response) {
		return response == null || response.statusCode == null ? HttpStatus2.CODE_MINUS1_UNKNOWN.code : response.statusCode.code;
	}
}
