package com.quarelia.util;

import com.google.gson.Gson;

/**
 * Writes values as the literals that a page's script reads: text quoted and escaped, numbers, booleans and null as
 * they are.
 */
public final class StringFormatter {

	private static final Gson GSON = new Gson();

	private StringFormatter() {
	}

	/** The value as a JSON literal. */
	public static String format(final Object value) {
		return GSON.toJson(value);
	}
}
