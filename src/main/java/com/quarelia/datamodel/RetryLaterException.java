package com.quarelia.datamodel;

/** The language model's service is busy or limited now: the chat session waits and asks again ({@link MessageSession}). */
public class RetryLaterException extends RuntimeException {

	public RetryLaterException(String message) {
		super(message);
	}
}
