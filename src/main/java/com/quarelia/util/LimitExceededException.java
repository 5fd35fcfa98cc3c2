package com.quarelia.util;

/** Thrown when a count limit is exceeded. */
public class LimitExceededException extends ApplicationStateException {

	private static final long serialVersionUID = 1L;

	/** Constructor.
	 * @param limit the maximum permitted value. */
	public LimitExceededException(final Number limit) {
		this(ErrorMessages.MAX_COUNT_EXCEEDED, limit);
	}

	/** Constructor.
	 * @param message the message.
	 * @param limit the maximum permitted value. */
	public LimitExceededException(final LocalizedText message, final Number limit, final Object ... sources) {
		super(message, sources);
	}
	
}
