package com.quarelia.util;

/**
 * Puts texts into HTML for labels and dialogs.
 */
public final class HtmlText {

	private HtmlText() {
	}

	/**
	 * Puts the HTML text between the opening and the closing tag of an HTML document.
	 */
	public static String wrap(final String html) {
		return HtmlUtil.wrap(html);
	}

	/**
	 * Answers the plain text as an HTML document, its special characters escaped and its line ends as breaks.
	 */
	public static String toHtml(final String text) {
		return HtmlUtil.toHtml(text);
	}
}
