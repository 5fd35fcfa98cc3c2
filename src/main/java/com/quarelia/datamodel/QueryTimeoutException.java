package com.quarelia.datamodel;

/** The language model gave no answer in time; the chat session asks again ({@link MessageSession}). */
public class QueryTimeoutException extends RuntimeException {

	public QueryTimeoutException() {
	}
}
