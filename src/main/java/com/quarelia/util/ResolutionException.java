package com.quarelia.util;

/**
 * Thrown where a name or reference can not be resolved.
 */
public class ResolutionException extends RuntimeException {

	/** The node, resolver or other object whose reference can't be resolved. */
	public final Object source;

	public ResolutionException() {
		super();
		this.source = null;
	}

	public ResolutionException(final String message) {
		super(message);
		this.source = null;
	}

	public ResolutionException(final String message, final Throwable cause) {
		super(message, cause);
		this.source = null;
	}

	public ResolutionException(final Throwable cause) {
		super(cause);
		this.source = null;
	}

	public ResolutionException(final String message, final Object source) {
		super(message);
		this.source = source;
	}

	public ResolutionException(final String message, final Throwable cause, final Object source) {
		super(message, cause);
		this.source = source;
	}
}
