package com.quarelia;

import org.jsoup.Jsoup;
import org.jsoup.safety.Safelist;

/**
 * Makes HTML that comes from the data safe to show in a details pane (ItemDetailsView.createHtmlPane): it keeps the
 * text and the plain formatting tags, and drops scripts, event handlers and other active content.
 */
public final class HtmlSanitizer {

	private HtmlSanitizer() {
	}

	/** The given HTML body with only the safe tags and attributes left in it; null stays null. */
	public static String sanitize(String html) {
		if (html == null) {
			return null;
		}
		return Jsoup.clean(html, Safelist.relaxed());
	}
}
