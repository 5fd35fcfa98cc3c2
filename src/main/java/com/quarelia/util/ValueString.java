package com.quarelia.util;

/**
 * A failure to work out a value from its text, such as a reference to a
 * parameter that does not resolve; the message tells which text failed. A kind of
 * {@link ParamException}: the parameter resolvers throw it where those are declared.
 */
public class ValueString extends ParamException {

	public ValueString(final String message) {
		super(message);
	}

}
