package com.quarelia.util;

import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.StandardCharsets;
import java.nio.charset.UnsupportedCharsetException;

/**
 * Helpers for the character sets that requests name, and for the text of cookie values.
 */
public final class CharsetUtils {

	private CharsetUtils() {
	}

	/**
	 * Answers the character set of the name, or UTF-8 where none or an unknown one is named.
	 */
	public static Charset toCharset(final String name) {
		if (name == null || name.isEmpty()) {
			return StandardCharsets.UTF_8;
		}
		try {
			return Charset.forName(name);
		} catch (final IllegalCharsetNameException | UnsupportedCharsetException e) {
			return StandardCharsets.UTF_8;
		}
	}

	/**
	 * Answers the canonical name of the character set of the name, or null where none or an unknown one is named.
	 */
	public static String normalizeName(final String name) {
		if (name == null || name.isEmpty()) {
			return null;
		}
		try {
			return Charset.forName(name).name();
		} catch (final IllegalCharsetNameException | UnsupportedCharsetException e) {
			return null;
		}
	}

	/**
	 * Answers the text in the form that a cookie value may hold: characters other than letters, digits and
	 * <code>-._*</code> escaped as UTF-8 percent codes.
	 */
	public static String decodeText(final String text) {
		return text == null ? null : URLEncoder.encode(text, StandardCharsets.UTF_8).replace("+", "%20");
	}
}
