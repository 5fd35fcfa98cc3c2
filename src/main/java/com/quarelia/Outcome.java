package com.quarelia;

/**
 * The result of an attempt: a success with its message, or a failure with the kind of fault
 * ({@link ResultStatus}) and its message.
 */
public class Outcome {

	/** The kind of fault; null for a success. */
	public final ResultStatus status;

	public final String message;

	private Outcome(ResultStatus status, String message) {
		this.status = status;
		this.message = message;
	}

	public static Outcome success(String message) {
		return new Outcome(null, message);
	}

	public static Outcome failure(ResultStatus status, String message) {
		return new Outcome(status, message);
	}
}
