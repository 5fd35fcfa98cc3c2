/*
 * A checked exception whose four constructors hand any message and cause straight to Exception,
 * keeping no state of their own.
 */
package com.quarelia;

/**
 * Thrown while a structure is visited.
 */
public class VisitException extends Exception {

	private static final long serialVersionUID = 1L;

	public VisitException() {
		super();
	}

	public VisitException(String message) {
		super(message);
	}

	public VisitException(String message, Throwable cause) {
		super(message, cause);
	}

	public VisitException(Throwable cause) {
		super(cause);
	}
}
