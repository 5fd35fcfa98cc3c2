/*
 * Unchecked: methods need not declare it.
 */
package com.quarelia.util;

/**
 * The exception of feedback problems.
 */
public class FeedbackException extends RuntimeException {

	public FeedbackException() {
		super();
	}

	public FeedbackException(final String message) {
		super(message);
	}

	public FeedbackException(final String message, final Throwable cause) {
		super(message, cause);
	}

	/**
	 * Its message becomes the cause's toString, or null for a null cause.
	 */
	public FeedbackException(final Throwable cause) {
		super(cause);
	}
}
