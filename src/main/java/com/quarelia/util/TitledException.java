package com.quarelia.util;

/**
 * Thrown where an operation fails with a message that has a title of its own.
 */
public class TitledException extends RuntimeException {

	/** The title of the message. */
	public final String title;

	public TitledException(final String title, final String message) {
		super(message);
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
}
