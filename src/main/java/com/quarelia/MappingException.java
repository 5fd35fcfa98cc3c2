/*
 * A checked exception whose four constructors pass any message and cause unchanged to Exception.
 */
package com.quarelia;

public class MappingException extends Exception {

	/**
	 * A fixed serial version, so serialized instances keep the same stream identity.
	 */
	private static final long serialVersionUID = 1L;

	public MappingException() {
		super();
	}

	public MappingException(String message) {
		super(message);
	}

	public MappingException(String message, Throwable cause) {
		super(message, cause);
	}

	public MappingException(Throwable cause) {
		super(cause);
	}
}
