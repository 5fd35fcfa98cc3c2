/*
 * A ProcessRunException for a process that did not exit in time, with the usual four constructors
 * plus create, which builds the message from the launcher's command line and the timeout.
 */
package com.quarelia;

public class ProcessTimeoutException extends ProcessRunException {

	private static final long serialVersionUID = 1L;

	public ProcessTimeoutException() {
		super();
	}

	public ProcessTimeoutException(String message) {
		super(message);
	}

	public ProcessTimeoutException(String message, Throwable cause) {
		super(message, cause);
	}

	public ProcessTimeoutException(Throwable cause) {
		super(cause);
	}

	/** The process that the launcher ran did not end within the timeout. */
	public static ProcessTimeoutException create(ProcessLauncher launcher, int timeoutMillis, Throwable cause) {
		// With a timeout of 5000, the message is the command line followed by ": no exit after
		// 5000 ms".
		return new ProcessTimeoutException(launcher.commandLine() + ": no exit after " + timeoutMillis + " ms", cause);
	}
}
