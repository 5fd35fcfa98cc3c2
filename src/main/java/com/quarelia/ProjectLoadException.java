/*
 * A checked exception for a project that fails to load; its four constructors pass message and
 * cause straight to Exception.
 */
package com.quarelia;

public class ProjectLoadException extends Exception {

	private static final long serialVersionUID = 1L;

	public ProjectLoadException() {
		super();
	}

	public ProjectLoadException(String message) {
		super(message);
	}

	public ProjectLoadException(String message, Throwable cause) {
		super(message, cause);
	}

	public ProjectLoadException(Throwable cause) {
		super(cause);
	}
}
