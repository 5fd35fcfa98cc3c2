package com.quarelia;

import java.text.NumberFormat;
import java.text.ParsePosition;

import com.quarelia.util.ValidationException;

/**
 * Shows and reads the whole numbers of a form's text fields, in the format of the current locale.
 */
public class NumberFields {

	/** The number as a field shows it. */
	public static String format(int value) {
		return NumberFormat.getIntegerInstance().format(value);
	}

	/**
	 * The number that the text of a field holds.
	 *
	 * @param fieldName the name of the field, for the message where the text holds no number
	 * @throws ValidationException where the text is not a number as a whole
	 */
	public static double parseNumber(String fieldName, String text) throws ValidationException {
		final String trimmed = text == null ? "" : text.trim();
		final ParsePosition position = new ParsePosition(0);
		final Number number = NumberFormat.getInstance().parse(trimmed, position);
		if (number == null || position.getIndex() != trimmed.length()) {
			throw new ValidationException(fieldName, trimmed);
		}
		return number.doubleValue();
	}
}
