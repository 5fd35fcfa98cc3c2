package com.quarelia;

import com.quarelia.pub.AppContext2;

/**
 * Turns a stored plain text into the HTML that a view title shows.
 */
public final class TextFormatter2 {

	private TextFormatter2() {
	}

	/**
	 * The HTML of a plain text: each of its lines one paragraph, with its characters escaped.
	 * @param text the plain text, or null
	 * @return the HTML, or null where the text is null
	 */
	public static String formatParagraphs(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(text.length() + 16);
		for (String line : text.split("\r\n|\r|\n", -1)) {
			sb.append("<p>").append(AppContext2.escape(line)).append("</p>");
		}
		return sb.toString();
	}
}
