package com.quarelia;

/**
 * Thrown when a form can't be built from its settings.
 */
public class FormBuildException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public FormBuildException(String message) {
		super(message);
	}

	public FormBuildException(String message, Throwable cause) {
		super(message, cause);
	}

	public FormBuildException(Throwable cause) {
		super(cause);
	}
}
