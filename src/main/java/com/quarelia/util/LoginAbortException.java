package com.quarelia.util;

/**
 * The exception of login abort problems.
 */
public class LoginAbortException extends RuntimeException {

	public LoginAbortException() {
		super();
	}

	public LoginAbortException(final String message) {
		super(message);
	}

	public LoginAbortException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public LoginAbortException(final Throwable cause) {
		super(cause);
	}

	/** The login stops and the response is sent instead. */
	public LoginAbortException(final HttpResponse2 response) {
		super(response.hasByteBody() ? response.getBodyText() : null);
		this.response = response;
	}

	private HttpResponse2 response;

	/** The response that is sent instead of the login's; null where none was given. */
	public HttpResponse2 getResponse() {
		return response;
	}
}
