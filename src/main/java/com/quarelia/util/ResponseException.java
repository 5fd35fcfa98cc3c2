package com.quarelia.util;

/**
 * Thrown where a request is answered at once with the response that the exception carries.
 */
public class ResponseException extends Exception {

	/** The response to send. */
	public final HttpResponse2 response;

	public ResponseException(final HttpResponse2 response) {
		super(response == null ? null : String.valueOf(response.statusCode));
		this.response = response;
	}

	public ResponseException(final HttpStatus2 status, final String message) {
		super(message);
		this.response = HttpResponse2.withStatus(status, message);
	}

	public ResponseException(final String message) {
		this(HttpStatus2.CODE_500_INTERNAL_SERVER_ERROR, message);
	}

	public HttpResponse2 getResponse() {
		return response;
	}
}
