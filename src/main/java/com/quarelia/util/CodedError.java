package com.quarelia.util;

/**
 * The exception of coded problems.
 */
public class CodedError extends RuntimeException {

	/** The response that the problem is answered with, where it has one. */
	public final HttpResponse2 code;

	public CodedError(final HttpResponse2 code, final String message) {
		super(message);
		this.code = code;
	}

	public CodedError() {
		super();
		this.code = null;
	}

	public CodedError(final String message) {
		super(message);
		this.code = null;
	}

	public CodedError(final String message, final Throwable cause) {
		super(message, cause);
		this.code = null;
	}

	public CodedError(final Throwable cause) {
		super(cause);
		this.code = null;
	}
}
