package com.quarelia.datamodel;

/** The chosen model is not supported here; the chat session stops ({@link MessageSession}). */
public class UnsupportedContextException extends RuntimeException {

	public UnsupportedContextException(String message) {
		super(message);
	}
}
