package com.quarelia;

import com.quarelia.util.HttpStatus2;

/**
 * Thrown when a request can't be served; carries the HTTP status to answer with.
 */
public class StatusException extends ContextualException {

	private static final long serialVersionUID = 1L;

	private final HttpStatus2 status;
	private final boolean logged;

	/**
	 * @param status the status to answer with
	 * @param message what went wrong
	 * @param logged whether the failure is to be written to the log as well
	 */
	public StatusException(HttpStatus2 status, String message, boolean logged) {
		super(message);
		this.status = status;
		this.logged = logged;
	}

	public HttpStatus2 getStatus() {
		return status;
	}

	public boolean isLogged() {
		return logged;
	}
}
