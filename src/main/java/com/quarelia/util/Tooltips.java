package com.quarelia.util;

import com.quarelia.Dialogs;

/**
 * Tooltip text: a long text is broken into lines (as {@link Dialogs#wrap(String)} breaks a message) and shown as HTML.
 */
final class Tooltips {

	private Tooltips() {
	}

	/** The text as a tooltip of several lines; null stays null. */
	static String wrap(final String text) {
		if (text == null) {
			return null;
		}
		return "<html>" + TextUtil.escapeHtml(Dialogs.wrap(text)).replace("\n", "<br>") + "</html>";
	}
}
