package com.quarelia.util;

/**
 * The exception of param problems: an {@link AppException}, as the template's callers catch it.
 */
public class ParamException extends AppException {

	public ParamException() {
		super("");
	}

	public ParamException(final String message) {
		super(message);
	}

	public ParamException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public ParamException(final Throwable cause) {
		super(cause == null ? null : cause.toString(), cause);
	}
}
