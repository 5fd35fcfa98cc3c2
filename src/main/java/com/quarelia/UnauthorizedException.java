package com.quarelia;

import com.quarelia.util.HttpStatus2;
import com.quarelia.util.ResponseException;

/**
 * Thrown when a request comes from a user who is not signed in or not allowed: answered at once with 401.
 */
public class UnauthorizedException extends ResponseException {

	private static final long serialVersionUID = 1L;

	public UnauthorizedException() {
		this(HttpStatus2.CODE_401_UNAUTHORIZED.reason);
	}

	public UnauthorizedException(String message) {
		super(HttpStatus2.CODE_401_UNAUTHORIZED, message);
	}

	public UnauthorizedException(String message, Throwable cause) {
		this(message);
		initCause(cause);
	}

	public UnauthorizedException(Throwable cause) {
		this(String.valueOf(cause));
		initCause(cause);
	}
}
