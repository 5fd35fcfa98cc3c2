package com.quarelia.util;

/**
 * Thrown where a request is answered at once with the response that the exception carries: a kind of
 * HttpStatusException and so of ServiceException, which the methods that let it through declare
 * (SharingAccess.buildAccessGroups, SessionFactory.login). Like them it is unchecked.
 */
public class ResponseException extends HttpStatusException {

	/** The answer itself, under the name that RestEndpoint reads (HttpStatusException's number is its status). */
	public final HttpResponse2 code;

	public ResponseException(final HttpResponse2 response) {
		super(response);
		this.code = response;
	}

	/** The response, with the message of the exception (AbstractConvertingStream passes none). */
	public ResponseException(final HttpResponse2 response, final String message) {
		super(response, message);
		this.code = response;
	}

	public ResponseException(final HttpStatus2 status, final String message) {
		this(HttpResponse2.withStatus(status, message), message);
	}

	/** The status with the message, whose text is fixed where asked (as HttpStatusException makes it). */
	public ResponseException(final HttpStatus2 status, final String message, final boolean staticText) {
		this(HttpResponse2.textWithFlag(status, message, staticText), message);
	}

	public ResponseException(final String message) {
		this(HttpStatus2.CODE_500_INTERNAL_SERVER_ERROR, message);
	}
}
