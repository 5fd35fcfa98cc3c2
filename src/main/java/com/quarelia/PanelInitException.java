/*
 * A checked exception whose constructors pass their message and cause unchanged to Exception, so
 * callers must catch or declare it.
 */
package com.quarelia;

public class PanelInitException extends Exception {

	private static final long serialVersionUID = 1L;

	public PanelInitException() {
		super();
	}

	public PanelInitException(String message) {
		super(message);
	}

	public PanelInitException(String message, Throwable cause) {
		super(message, cause);
	}

	public PanelInitException(Throwable cause) {
		super(cause);
	}
}
