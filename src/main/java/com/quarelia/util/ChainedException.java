package com.quarelia.util;

public class ChainedException extends RuntimeException {
	final String code;
	
	ChainedException(String code, String message, Throwable cause) {
		super(message, cause);
		this.code = code;
	}

	/**
	 * Wraps the exception to throw it on, with no code of its own.
	 */
	public ChainedException(Throwable cause) {
		super(cause);
		this.code = null;
	}
	
	final Throwable unwrap() {
		if (code == null && getCause() != null) {
			return AuthTokens.unwrap(getCause());
		} else {
			return this;
		}
	}
}
