package com.quarelia;

import org.jsoup.Jsoup;

/**
 * Helpers for the text of the HTML text editors (the description of an R statistics script, RStatisticsPanel).
 */
public final class HtmlEditorUtils {

	private HtmlEditorUtils() {
	}

	/** Whether the HTML shows no text: an editor's empty document still holds its html, head and body tags. */
	public static boolean isEmpty(String html) {
		return Jsoup.parse(html).text().trim().isEmpty();
	}

	/** The text that the HTML shows, without its tags (an item's HTML description read as plain text). */
	public static String toPlainText(String html) {
		return Jsoup.parse(html).text();
	}
}
