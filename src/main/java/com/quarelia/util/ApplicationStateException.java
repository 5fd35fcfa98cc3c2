package com.quarelia.util;

/**
 * An ApplicationStateException represents an abnormal state in the
 * application.
 */
public class ApplicationStateException extends IllegalStateException {

	public ApplicationStateException(final LocalizedText text, final Object... args) {
		super(text.text());
	}
	
	public ApplicationStateException(final Throwable cause, final LocalizedText text, final Object... args) {
		super(cause);
	}

	private static final long serialVersionUID = 1L;

	public ApplicationStateException() {
		this(ErrorMessages.ILLEGAL_STATE);
	}

}
