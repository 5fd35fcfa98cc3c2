package com.quarelia.util;

/**
 * The value type classes of {@link TypeTokens}, under the name that part of their users use (as {@link TypeClasses}).
 */
public class ValueClasses implements TypeTokens {

	/** The class of a value that a display format of its own shows: it is kept as the text that the format gives. */
	public static final Class FORMATTED = TEXT;

	protected ValueClasses() {
	}
}
