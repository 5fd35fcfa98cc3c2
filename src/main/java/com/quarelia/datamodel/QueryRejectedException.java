package com.quarelia.datamodel;

/** The language model's service refused the query (its content or the account); the chat session stops ({@link MessageSession}). */
public class QueryRejectedException extends RuntimeException {

	public QueryRejectedException(String message) {
		super(message);
	}
}
