package com.quarelia.datamodel;

/** The chosen model cannot answer this kind of query; the chat session stops ({@link MessageSession}). */
public class IncompatibleContextException extends RuntimeException {

	public IncompatibleContextException(String message) {
		super(message);
	}
}
