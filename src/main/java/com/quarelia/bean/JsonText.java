package com.quarelia.bean;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

/**
 * A piece of raw JSON text, written as it stands (see RawValueSerializer), and the tests on the pieces of text
 * that {@link JsonWriter2} writes.
 */
public final class JsonText {

	private final String text;

	public JsonText(final String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return this.text;
	}

	/**
	 * Whether a piece of text can be written on the current line: it holds no line break, so the writer's column
	 * count stays right.
	 */
	public static boolean isWellFormed(final String text) {
		return text != null && text.indexOf('\n') < 0 && text.indexOf('\r') < 0;
	}

	/**
	 * Whether a value is written as it stands: a number, true, false or null.
	 */
	public static boolean isBareToken(final String text) {
		if (text == null || text.isEmpty()) {
			return false;
		}
		if (text.equals("true") || text.equals("false") || text.equals("null")) {
			return true;
		}
		try {
			Double.parseDouble(text);
			return Character.isDigit(text.charAt(text.length() - 1));
		} catch (final NumberFormatException e) {
			return false;
		}
	}

	/**
	 * Whether a character must be written as a unicode escape.
	 */
	public static boolean isControlChar(final char c) {
		return c < 0x20 || (c >= 0x7f && c <= 0x9f) || c == '\u2028' || c == '\u2029';
	}

	/**
	 * Whether a value is left out of the legacy form: null, an empty text, an empty array or an empty object.
	 */
	public static boolean isEmptyValue(final JsonElement value) {
		if (value == null || value.isJsonNull()) {
			return true;
		}
		if (value.isJsonArray()) {
			return value.getAsJsonArray().size() == 0;
		}
		if (value.isJsonObject()) {
			return value.getAsJsonObject().size() == 0;
		}
		final JsonPrimitive primitive = value.getAsJsonPrimitive();
		return primitive.isString() && primitive.getAsString().isEmpty();
	}
}
