package com.quarelia;

import com.quarelia.util.ValidationException;

/** Turns the numbers that editor fields hand back into the values the settings keep. */
public class NumberParser {

	/** The number as a Double (the type of the range settings), or null where the field is empty. */
	public static Double parse(Number value) {
		if (value == null)
			return null;
		return value instanceof Double ? (Double) value : Double.valueOf(value.doubleValue());
	}

	/**
	 * The number that the text of the named field holds; a text that holds no number fails its check, with the
	 * field's name and the text.
	 */
	public static double parseNumber(String fieldName, String text) {
		try {
			return Double.parseDouble(text == null ? "" : text.trim());
		} catch (NumberFormatException e) {
			throw new ValidationException(fieldName, text);
		}
	}
}
