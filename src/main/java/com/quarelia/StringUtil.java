package com.quarelia;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;

import com.google.gson.JsonPrimitive;

/**
 * Text helpers of the JSON writer and of the readers of text resources.
 */
public final class StringUtil {

	private StringUtil() {
	}

	/** The value's text as a JSON string literal, quoted and escaped; null gives the JSON null. */
	public static String quote(Object value) {
		return value == null ? "null" : new JsonPrimitive(value.toString()).toString();
	}

	/** An HTML tag: an opening, closing, comment or declaration mark-up. */
	private static final Pattern TAG = Pattern.compile("<[a-zA-Z/!][^>]*>");

	/**
	 * Reads the lines of a text stream (UTF-8) into a sorted set, and closes the stream.
	 * @param in the stream to read
	 * @param keepEmpty whether blank lines are kept
	 * @param trim whether each line is trimmed
	 * @return the lines, sorted
	 */
	public static Set<String> readLines(InputStream in, boolean keepEmpty, boolean trim) throws IOException {
		final Set<String> lines = new TreeSet<String>();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				if (trim) line = line.trim();
				if (keepEmpty || line.trim().length() != 0) lines.add(line);
			}
		}
		return lines;
	}

	/** @return whether the text holds no HTML mark-up (null and empty text are plain) */
	public static boolean isPlainText(String text) {
		return text == null || !TAG.matcher(text).find();
	}
}
