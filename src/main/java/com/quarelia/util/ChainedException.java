package com.quarelia.util;

class ChainedException extends RuntimeException {
	final String code;
	
	ChainedException(String code, String message, Throwable cause) {
		super(message, cause);
		this.code = code;
	}
	
	final Throwable unwrap() {
		if (code == null && getCause() != null) {
			return Exceptions.unwrap(getCause());
		} else {
			return this;
		}
	}
}
