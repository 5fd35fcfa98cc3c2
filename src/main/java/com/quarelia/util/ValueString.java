package com.quarelia.util;

/**
 * A failure to work out a value from its text, such as a reference to a
 * parameter that does not resolve; the message tells which text failed.
 */
public class ValueString extends Exception {

	public ValueString(final String message) {
		super(message);
	}

}
