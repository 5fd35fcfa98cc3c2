package com.quarelia.bean;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.internal.Streams;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.quarelia.bean.restapi.RestApiException;

import java.io.IOException;
import java.io.StringReader;

/**
 * Parses one JSON value out of a text that may hold more than the value: the text before the value and the text
 * after it are handed back beside the parsed value in a {@link NameAffixes}, whose {@code type} is the text before
 * the value and whose {@code rawName} is the text after it (null when only white space follows).
 */
class LenientParser {

	private LenientParser() {
	}

	/**
	 * @param json the text
	 * @param open the character that the value must start with, or null for a value of any kind
	 * @param close the character that ends the value, or null for a value of any kind
	 * @param allowTrailing whether text may follow the value
	 * @param lenient whether the value may use the relaxed syntax (unquoted names, single quotes, comments)
	 */
	static NameAffixes parse(String json, Character open, Character close, boolean allowTrailing, boolean lenient) throws RestApiException {
		if (json == null) {
			throw new RestApiException("No JSON text");
		}
		int start;
		if (open != null) {
			start = json.indexOf(open.charValue());
			if (start < 0) {
				throw new RestApiException("Expected '" + open + "' in JSON text");
			}
		} else {
			start = 0;
			while (start < json.length() && Character.isWhitespace(json.charAt(start))) {
				start++;
			}
		}
		final String before = json.substring(0, start).trim();
		int end = json.length();
		if (start < json.length()) {
			final char first = json.charAt(start);
			if (first == '{' || first == '[') {
				end = findEnd(json, start, lenient);
			} else if (allowTrailing) {
				end = findScalarEnd(json, start, lenient);
			}
		}
		if (close != null && (end <= start || json.charAt(end - 1) != close.charValue())) {
			throw new RestApiException("Expected '" + close + "' at the end of the JSON value");
		}
		final JsonElement value;
		try {
			final JsonReader reader = new JsonReader(new StringReader(json.substring(start, end)));
			reader.setLenient(lenient);
			value = Streams.parse(reader);
			if (reader.peek() != JsonToken.END_DOCUMENT) {
				throw new RestApiException("Unexpected text after the JSON value");
			}
			reader.close();
		} catch (JsonParseException | IOException e) {
			throw new RestApiException("Invalid JSON: " + e.getMessage(), e);
		}
		String after = json.substring(end);
		if (after.trim().isEmpty()) {
			after = null;
		} else if (!allowTrailing) {
			throw new RestApiException("Unexpected text after the JSON value");
		}
		return new NameAffixes(json, before, value, null, null, after);
	}

	/**
	 * Returns the index just past the bracket that closes the one at {@code start}, skipping brackets inside strings,
	 * or the length of the text when it is not closed.
	 */
	private static int findEnd(String text, int start, boolean lenient) {
		int depth = 0;
		char quote = 0;
		for (int i = start; i < text.length(); i++) {
			final char ch = text.charAt(i);
			if (quote != 0) {
				if (ch == '\\') {
					i++;
				} else if (ch == quote) {
					quote = 0;
				}
			} else if (ch == '"' || (lenient && ch == '\'')) {
				quote = ch;
			} else if (ch == '{' || ch == '[') {
				depth++;
			} else if (ch == '}' || ch == ']') {
				depth--;
				if (depth == 0) {
					return i + 1;
				}
			}
		}
		return text.length();
	}

	/**
	 * Returns the index just past the scalar value that starts at {@code start}: past the closing quote of a string,
	 * or at the first white space or structural character of a literal.
	 */
	private static int findScalarEnd(String text, int start, boolean lenient) {
		final char first = text.charAt(start);
		if (first == '"' || (lenient && first == '\'')) {
			for (int i = start + 1; i < text.length(); i++) {
				final char ch = text.charAt(i);
				if (ch == '\\') {
					i++;
				} else if (ch == first) {
					return i + 1;
				}
			}
			return text.length();
		}
		int i = start;
		while (i < text.length() && !Character.isWhitespace(text.charAt(i)) && "{}[]:,;#=/\\".indexOf(text.charAt(i)) < 0) {
			i++;
		}
		return i;
	}
}
