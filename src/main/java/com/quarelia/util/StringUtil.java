package com.quarelia.util;

/**
 * The text helpers of {@link TextUtil}, under the name that part of their callers use, with a few of their own.
 */
public class StringUtil extends TextUtil {

	protected StringUtil() {
	}

	/**
	 * Answers the content of a server's reply made fit to show: trimmed, and cut to a readable length.
	 */
	public static String prepareContent(final String content) {
		return content == null ? "" : truncate(content.trim(), 4000);
	}

	public static boolean equalObjects(final Object a, final Object b) {
		return a == null ? b == null : a.equals(b);
	}

	/**
	 * Joins the texts that the labeler gives for the items with the separator.
	 */
	public static <T> String join(final Iterable<? extends T> items, final String separator, final AbstractLabeler<? super T> labeler) {
		final StringBuilder sb = new StringBuilder();
		boolean first = true;
		for (final T item : items) {
			if (!first && separator != null) {
				sb.append(separator);
			}
			first = false;
			sb.append(labeler.describe(item));
		}
		return sb.toString();
	}

	public static String ellipsize(final String s, final int maxLength) {
		return truncate(s, maxLength);
	}
}
