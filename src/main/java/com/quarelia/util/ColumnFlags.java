package com.quarelia.util;

/**
 * The column settings that a change to a column's data gives where the change names none.
 */
public final class ColumnFlags {

	/** The type that a column's new data is stored as by default: text, as the values are written. */
	public static final Class<?> DEFAULT = TypeTokens.TEXT;

	private ColumnFlags() {
	}
}
