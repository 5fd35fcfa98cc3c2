package com.quarelia.util;

/**
 * Thrown where a request ends in an error page; {@link #code} is the response that shows it.
 */
public class ErrorPageException extends RuntimeException {

	/** The response to send: the page of the error with its status. */
	public final HttpResponse2 code;

	public ErrorPageException() {
		super();
		this.code = page(null);
	}

	public ErrorPageException(final String message) {
		super(message);
		this.code = page(message);
	}

	public ErrorPageException(final String message, final Throwable cause) {
		super(message, cause);
		this.code = page(message);
	}

	public ErrorPageException(final Throwable cause) {
		super(cause);
		this.code = page(cause == null ? null : cause.toString());
	}

	public ErrorPageException(final HttpResponse2 code, final String message) {
		super(message);
		this.code = code;
	}

	private static HttpResponse2 page(final String message) {
		return HttpResponse2.withStatus(HttpStatus2.CODE_500_INTERNAL_SERVER_ERROR,
				message == null ? HttpStatus2.CODE_500_INTERNAL_SERVER_ERROR.reason : message);
	}
}
