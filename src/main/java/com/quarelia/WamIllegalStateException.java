package com.quarelia;

/**
 * Thrown when an object is used in a state that does not allow it.
 */
public class WamIllegalStateException extends IllegalStateException {

	private static final long serialVersionUID = 1L;

	public WamIllegalStateException() {
		super();
	}

	public WamIllegalStateException(String message) {
		super(message);
	}

	public WamIllegalStateException(String message, Throwable cause) {
		super(message, cause);
	}

	public WamIllegalStateException(Throwable cause) {
		super(cause);
	}
}
