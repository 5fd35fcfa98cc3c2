package com.quarelia.util;

/**
 * Reads lines out of the text of a log.
 */
final class LogReader {

	private LogReader() {
	}

	/**
	 * At most maxLines lines of the text, split at the separator: the first ones when fromStart is set, else the
	 * last ones. The lines keep their separators between them.
	 */
	static String readLines(final String text, final boolean fromStart, final char separator, final int maxLines) {
		if (text == null || maxLines <= 0) {
			return "";
		}
		int lines = 0;
		if (fromStart) {
			for (int i = 0; i < text.length(); i++) {
				if (text.charAt(i) == separator && ++lines == maxLines) {
					return text.substring(0, i);
				}
			}
			return text;
		}
		int end = text.length();
		if (end > 0 && text.charAt(end - 1) == separator) {
			end--;
		}
		for (int i = end - 1; i >= 0; i--) {
			if (text.charAt(i) == separator && ++lines == maxLines) {
				return text.substring(i + 1, end);
			}
		}
		return text.substring(0, end);
	}
}
