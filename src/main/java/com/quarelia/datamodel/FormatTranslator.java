package com.quarelia.datamodel;

/**
 * Turns the number format of an .xls cell into the pattern {@link SheetRecordListener} hands to POI's DataFormatter:
 * the locale/currency tags of the format ("[$€-407]", "[$-409]") are reduced to their currency symbol, as the
 * formatter takes no locale codes.
 */
class FormatTranslator {

	String translate(final String format) {
		final StringBuilder result = new StringBuilder(format.length());
		int i = 0;
		while (i < format.length()) {
			final int close = format.indexOf(']', i);
			if (format.startsWith("[$", i) && close > 0) {
				final String tag = format.substring(i + 2, close);
				final int dash = tag.indexOf('-');
				result.append(dash < 0 ? tag : tag.substring(0, dash));
				i = close + 1;
			} else {
				result.append(format.charAt(i));
				i++;
			}
		}
		return result.toString();
	}
}
