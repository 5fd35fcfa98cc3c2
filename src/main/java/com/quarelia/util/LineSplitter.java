package com.quarelia.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits a text at a separator (ScreenerSource splits each identifier the screener returns into its lines).
 */
public final class LineSplitter {

	private LineSplitter() {
	}

	/**
	 * The parts of the text between the separators; trimmed where asked, and empty parts kept only where asked.
	 */
	public static List<String> split(final String text, final boolean trim, final boolean keepEmpty, final String separator) {
		final List<String> parts = new ArrayList<String>();
		if (text == null) {
			return parts;
		}
		int start = 0;
		while (true) {
			final int end = text.indexOf(separator, start);
			String part = end < 0 ? text.substring(start) : text.substring(start, end);
			if (trim) {
				part = part.trim();
			}
			if (keepEmpty || !part.isEmpty()) {
				parts.add(part);
			}
			if (end < 0) {
				return parts;
			}
			start = end + separator.length();
		}
	}
}
