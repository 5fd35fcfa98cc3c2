package com.quarelia.util;

/**
 * Thrown where a request is answered at once with the response that the exception carries.
 */
public class ResponseException extends HttpResponseException {

	public ResponseException(final HttpResponse2 response) {
		super(response);
	}

	public ResponseException(final HttpStatus2 status, final String message) {
		super(status, message);
	}

	public ResponseException(final String message) {
		super(message);
	}

	public ResponseException() {
		super();
	}
}
