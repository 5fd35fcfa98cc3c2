package com.quarelia.util;

/**
 * Thrown where a request is answered at once with the response that the exception carries: a kind of
 * HttpStatusException and so of ServiceException, which the first-commit methods that let it through declare
 * (SharingAccess.buildAccessGroups, SessionFactory.login). Like them it is unchecked.
 */
public class ResponseException extends HttpStatusException {

	public ResponseException(final HttpResponse2 response) {
		super(response);
	}

	/** The response, with the message of the exception (AbstractConvertingStream passes none). */
	public ResponseException(final HttpResponse2 response, final String message) {
		super(response, message);
	}

	public ResponseException(final HttpStatus2 status, final String message) {
		this(HttpResponse2.withStatus(status, message), message);
	}

	public ResponseException(final String message) {
		this(HttpStatus2.CODE_500_INTERNAL_SERVER_ERROR, message);
	}
}
