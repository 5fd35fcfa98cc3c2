package com.quarelia;

import com.google.gson.JsonPrimitive;

/**
 * Text helpers of the JSON writer.
 */
public final class StringUtil {

	private StringUtil() {
	}

	/** The value's text as a JSON string literal, quoted and escaped; null gives the JSON null. */
	public static String quote(Object value) {
		return value == null ? "null" : new JsonPrimitive(value.toString()).toString();
	}
}
