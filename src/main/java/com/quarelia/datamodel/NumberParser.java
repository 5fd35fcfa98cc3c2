package com.quarelia.datamodel;

import com.quarelia.FormatSymbols;
import com.quarelia.ValueParser;

import java.text.ParseException;
import java.util.Locale;

/**
 * Reads a number written in the number format of a locale, by {@link ValueParser}'s rules (grouping,
 * sign, size and time suffixes), with the prefix and suffix symbols of a column's format where one is
 * given (none where the symbols are null).
 */
public final class NumberParser {

	private NumberParser() {
	}

	public static Long parseLong(String text, Locale locale, FormatSymbols symbols) throws ParseException {
		return ValueParser.parseLong(text, orBlank(symbols), ValueParser.getDecimalFormat(locale), locale, true);
	}

	public static Double parseDouble(String text, Locale locale, FormatSymbols symbols) throws ParseException {
		return ValueParser.parseDouble(text, orBlank(symbols), ValueParser.getNumberFormat(locale), locale, true);
	}

	private static FormatSymbols orBlank(FormatSymbols symbols) {
		return (symbols != null) ? symbols : new FormatSymbols();
	}
}
