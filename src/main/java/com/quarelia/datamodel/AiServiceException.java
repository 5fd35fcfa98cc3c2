package com.quarelia.datamodel;

/**
 * Thrown when an AI service can't be reached or is not configured.
 */
public class AiServiceException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public AiServiceException() {
		super();
	}

	public AiServiceException(String message) {
		super(message);
	}

	public AiServiceException(String message, Throwable cause) {
		super(message, cause);
	}
}
