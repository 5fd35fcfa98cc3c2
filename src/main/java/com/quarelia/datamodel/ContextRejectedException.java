package com.quarelia.datamodel;

/** The chosen model refused the query; the chat session moves to the next model of its selection ({@link MessageSession}). */
public class ContextRejectedException extends RuntimeException {

	public ContextRejectedException(String message) {
		super(message);
	}
}
