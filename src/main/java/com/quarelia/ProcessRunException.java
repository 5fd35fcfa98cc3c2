/*
 * A ProcessError subtype whose four constructors each pass the message and cause straight to the
 * superclass; ProcessTimeoutException extends it.
 */
package com.quarelia;

public class ProcessRunException extends com.quarelia.util.ProcessError {

	private static final long serialVersionUID = 1L;

	public ProcessRunException() {
		super();
	}

	public ProcessRunException(String message) {
		super(message);
	}

	public ProcessRunException(String message, Throwable cause) {
		super(message, cause);
	}

	public ProcessRunException(Throwable cause) {
		super(cause);
	}
}
