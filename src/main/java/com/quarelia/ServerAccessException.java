package com.quarelia;

/**
 * Thrown when a server that the program talks to can't be reached.
 */
public class ServerAccessException extends Exception {

	private static final long serialVersionUID = 1L;

	public ServerAccessException() {
		super();
	}

	public ServerAccessException(String message) {
		super(message);
	}

	public ServerAccessException(String message, Throwable cause) {
		super(message, cause);
	}

	public ServerAccessException(Throwable cause) {
		super(cause);
	}
}
