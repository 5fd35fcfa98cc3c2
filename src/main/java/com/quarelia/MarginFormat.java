package com.quarelia;

import java.text.NumberFormat;
import java.text.ParsePosition;

import com.quarelia.util.ContextualException;
import com.quarelia.util.Locales;

/**
 * Reads the margin that an export panel's text field holds, in the number format of the current locale.
 */
public class MarginFormat {

	/** The margin as its text field shows it, in the number format of the current locale. */
	public static String format(double margin) {
		return NumberFormat.getNumberInstance(Locales.current()).format(margin);
	}

	/**
	 * The margin in the text of the named field; text that is not a number as a whole fails with an exception that
	 * names the field and the text.
	 */
	public static double parse(String name, String text) throws ContextualException {
		String trimmed = text == null ? "" : text.trim();
		ParsePosition position = new ParsePosition(0);
		Number number = NumberFormat.getNumberInstance(Locales.current()).parse(trimmed, position);
		if (number == null || position.getIndex() != trimmed.length()) {
			throw new ContextualException(name + ": " + trimmed);
		}
		return number.doubleValue();
	}
}
