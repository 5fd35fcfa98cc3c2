package com.quarelia;

import java.text.NumberFormat;
import java.text.ParsePosition;

import com.quarelia.util.ValidationException;

/**
 * Writes whole numbers into the text fields of the editors and reads them back, in the number format
 * of the user's locale; the counterpart of {@link NumberText} for long values.
 */
public final class LongFormat {

	private LongFormat() {
	}

	private static NumberFormat createFormat() {
		NumberFormat format = NumberFormat.getIntegerInstance();
		format.setGroupingUsed(false);
		format.setParseIntegerOnly(true);
		return format;
	}

	public static String format(long value) {
		return createFormat().format(value);
	}

	/**
	 * Reads the whole number in the text of the field of the given name; text that is not a whole
	 * number as a whole fails with a ValidationException naming the field.
	 */
	public static long parse(String name, String text) throws ValidationException {
		String trimmed = text == null ? "" : text.trim();
		ParsePosition position = new ParsePosition(0);
		Number number = createFormat().parse(trimmed, position);
		if (number == null || position.getIndex() != trimmed.length() || !(number instanceof Long))
			throw new ValidationException(name, text);
		return number.longValue();
	}
}
