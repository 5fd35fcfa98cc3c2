package com.quarelia;

/**
 * Thrown where the inputs of an action can not be resolved into tables: an action failure, so the actions
 * that resolve their inputs pass it on as the {@link com.quarelia.util.ActionException} they declare.
 */
public class ResolveException extends com.quarelia.util.ActionException {

	private static final long serialVersionUID = 1L;

	public ResolveException() {
		super();
	}

	public ResolveException(String message) {
		super(message);
	}

	public ResolveException(String message, Throwable cause) {
		super(message, cause);
	}

	public ResolveException(Throwable cause) {
		super(cause);
	}
}
