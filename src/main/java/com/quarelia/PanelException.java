/*
 * A checked exception whose four constructors hand the message and cause, in any mix, to
 * Exception.
 */
package com.quarelia;

public class PanelException extends Exception {

	private static final long serialVersionUID = 1L;

	public PanelException() {
		super();
	}

	public PanelException(String message) {
		super(message);
	}

	public PanelException(String message, Throwable cause) {
		super(message, cause);
	}

	public PanelException(Throwable cause) {
		super(cause);
	}
}
