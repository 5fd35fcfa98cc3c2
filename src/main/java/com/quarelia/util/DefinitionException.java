/*
 * Unchecked, being a RuntimeException, so throwing it needs no throws clause; all four
 * constructors just forward their arguments.
 */
package com.quarelia.util;

/**
 * The exception of definition problems.
 */
public class DefinitionException extends RuntimeException {

	public DefinitionException() {
		super();
	}

	public DefinitionException(final String message) {
		super(message);
	}

	public DefinitionException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public DefinitionException(final Throwable cause) {
		super(cause);
	}
}
