/*
 * An EvalException subtype with no state of its own: each of its six constructors hands its
 * message, cause and optional node straight to the matching EvalException constructor.
 */
package com.quarelia;

public class ResolutionException extends EvalException {

	private static final long serialVersionUID = 1L;

	public ResolutionException() {
		super();
	}

	public ResolutionException(String message) {
		super(message);
	}

	public ResolutionException(String message, Throwable cause) {
		super(message, cause);
	}

	public ResolutionException(Throwable cause) {
		super(cause);
	}

	public ResolutionException(String message, Object node) {
		super(message, node);
	}

	public ResolutionException(String message, Throwable cause, Object node) {
		super(message, cause, node);
	}
}
