package com.quarelia.datamodel;

/** A query of the language model failed in a way that no retry mends; the chat session stops ({@link MessageSession}). */
public class FatalQueryException extends RuntimeException {

	public FatalQueryException(String message) {
		super(message);
	}
}
