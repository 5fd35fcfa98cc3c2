package com.quarelia.datamodel;

/** The query of the language model failed; the chat session stops ({@link MessageSession}). */
public class QueryFailedException extends RuntimeException {

	public QueryFailedException(String message) {
		super(message);
	}
}
