package com.quarelia.util;

/**
 * Thrown where an action can not be done as its settings stand, though nothing is wrong beyond them: its settings are
 * incomplete or its inputs not as it needs them. The milder kind of {@link ActionException}.
 */
public class ActionWarning extends ActionException {

	public ActionWarning(final String message) {
		super(message);
	}
}
