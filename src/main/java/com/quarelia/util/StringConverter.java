package com.quarelia.util;

/**
 * Turns a value into its text.
 */
public abstract class StringConverter {

	/** @return the text of the given value */
	public abstract String convert(Object value);
}
