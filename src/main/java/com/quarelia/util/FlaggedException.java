package com.quarelia.util;

/**
 * An input error with a message for the user, thrown by the checks of settings panels and requests. It is a
 * {@link ContextException}: the methods that throw it declare that, and their callers catch it as one.
 */
public class FlaggedException extends ContextException {

	public FlaggedException(final String message) {
		super(message);
	}
}
