package com.quarelia.datamodel;

/** The language model could not generate an answer; the chat session stops ({@link MessageSession}). */
public class GenerationException extends RuntimeException {

	public GenerationException(String message) {
		super(message);
	}
}
