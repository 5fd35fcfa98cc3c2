/*
 * An unchecked exception; the constructors pass their arguments on to RuntimeException unchanged.
 */
package com.quarelia.util;

/**
 * The exception of program problems.
 */
public class ProgramException extends RuntimeException {

	public ProgramException() {
		super();
	}

	public ProgramException(final String message) {
		super(message);
	}

	public ProgramException(final String message, final Throwable cause) {
		super(message, cause);
	}

	/**
	 * A non-null cause also supplies the message, through its toString.
	 */
	public ProgramException(final Throwable cause) {
		super(cause);
	}
}
