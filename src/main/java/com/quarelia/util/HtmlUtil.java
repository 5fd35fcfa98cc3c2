package com.quarelia.util;

/**
 * Turns texts into HTML for labels, tool tips and pages.
 */
public final class HtmlUtil {

	private HtmlUtil() {
	}

	/**
	 * Puts the HTML text between the opening and the closing tag of an HTML document.
	 */
	public static String wrap(final String html) {
		return TextUtil.wrapHtml(html);
	}

	public static String wrapHtml(final String html) {
		return TextUtil.wrapHtml(html);
	}

	/**
	 * Answers the plain text as an HTML document, its special characters escaped and its line ends as breaks.
	 */
	public static String toHtml(final String text) {
		return TextUtil.toHtml(text);
	}

	/**
	 * Answers the plain text as HTML, its special characters escaped and its line ends as breaks; within the
	 * tags of a document only where asked, else to be put into one.
	 */
	public static String toHtml(final String text, final boolean wrap) {
		final String escaped = TextUtil.escape(text, true);
		return wrap ? TextUtil.wrapHtml(escaped) : escaped;
	}

	/**
	 * Makes a finished page safe to send in any character set: each character outside ASCII is written as a
	 * numeric character reference.
	 */
	public static String postProcess(final String page) {
		if (page == null) {
			return null;
		}
		final StringBuilder sb = new StringBuilder(page.length() + 16);
		for (int i = 0; i < page.length(); ) {
			final int c = page.codePointAt(i);
			if (c < 128) {
				sb.append((char) c);
			} else {
				sb.append("&#").append(c).append(';');
			}
			i += Character.charCount(c);
		}
		return sb.toString();
	}
}
