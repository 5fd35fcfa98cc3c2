package com.quarelia;

import java.text.NumberFormat;
import java.text.ParsePosition;

/**
 * Writes numbers into the text fields of the editors and reads them back, in the number format of the
 * user's locale.
 */
public final class NumberText {

	private NumberText() {
	}

	private static NumberFormat createFormat() {
		NumberFormat format = NumberFormat.getNumberInstance();
		format.setGroupingUsed(false);
		format.setMaximumFractionDigits(12);
		return format;
	}

	public static String format(int value) {
		return Integer.toString(value);
	}

	public static String format(double value) {
		return createFormat().format(value);
	}

	/**
	 * Reads the number in the text of the field of the given name; text that is not a number as a whole
	 * fails with a NumberFormatException naming the field.
	 */
	public static double parse(String name, String text) {
		String trimmed = text == null ? "" : text.trim();
		ParsePosition position = new ParsePosition(0);
		Number number = createFormat().parse(trimmed, position);
		if (number == null || position.getIndex() != trimmed.length())
			throw new NumberFormatException(name);
		return number.doubleValue();
	}
}
