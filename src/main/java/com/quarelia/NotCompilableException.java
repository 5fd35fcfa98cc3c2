/*
 * A TypeResolutionException subtype offering the four usual Throwable constructor forms, each
 * passing its arguments straight to the superclass.
 */
package com.quarelia;

public class NotCompilableException extends TypeResolutionException {

	private static final long serialVersionUID = 1L;

	public NotCompilableException() {
		super();
	}

	public NotCompilableException(String message) {
		super(message);
	}

	public NotCompilableException(String message, Throwable cause) {
		super(message, cause);
	}

	public NotCompilableException(Throwable cause) {
		super(cause);
	}
}
