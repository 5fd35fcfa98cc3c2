package com.quarelia;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Static helpers for the text that the parsers and editors take apart: defaults for missing text,
 * trimming, literal replacement, joining parts and generated ids.
 */
public final class StringUtil2 {

	private static final AtomicLong nextId = new AtomicLong();

	private StringUtil2() {
	}

	/**
	 * Returns the text, or the default where the text is null or empty.
	 */
	public static String orDefault(final String text, final String defaultValue) {
		return text == null || text.isEmpty() ? defaultValue : text;
	}

	/**
	 * Returns the text trimmed, or the default where the text is null.
	 */
	public static String normalize(final String text, final String defaultValue) {
		return text == null ? defaultValue : text.trim();
	}

	/**
	 * Returns the text with its line ends made single new lines; null stays null.
	 */
	public static String normalize(final String text) {
		if (text == null) {
			return null;
		}
		return text.replace("\r\n", "\n").replace('\r', '\n');
	}

	/**
	 * Replaces every occurrence of the literal target; an empty target leaves the text as it is.
	 */
	public static String replaceAll(final String text, final String target, final String replacement) {
		if (text == null || target == null || target.isEmpty()) {
			return text;
		}
		return text.replace(target, replacement == null ? "" : replacement);
	}

	/**
	 * Joins the parts with the separator; null parts are left out, and no parts give empty text.
	 */
	public static String joinMessage(final String[] parts, final String separator) {
		if (parts == null) {
			return "";
		}
		final StringBuilder sb = new StringBuilder();
		for (final String part : parts) {
			if (part == null) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append(separator);
			}
			sb.append(part);
		}
		return sb.toString();
	}

	/**
	 * Returns an id that no earlier call of this run has returned.
	 */
	public static String generateId() {
		return Long.toString(System.currentTimeMillis(), 36) + "-" + nextId.incrementAndGet();
	}
}
