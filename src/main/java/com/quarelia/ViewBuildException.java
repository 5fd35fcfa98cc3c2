/*
 * Checked exception thrown when a view can't be built; its four constructors pass an optional
 * message and cause straight to Exception.
 */
package com.quarelia;

/**
 * Thrown when a view can't be built.
 */
public class ViewBuildException extends Exception {

	private static final long serialVersionUID = 1L;

	public ViewBuildException() {
		super();
	}

	public ViewBuildException(String message) {
		super(message);
	}

	public ViewBuildException(String message, Throwable cause) {
		super(message, cause);
	}

	public ViewBuildException(Throwable cause) {
		super(cause);
	}
}
