package com.quarelia.util;

import java.text.Format;
import java.text.ParseException;
import java.text.ParsePosition;

/**
 * Formats and parses with formats that are shared between threads: each use holds the format's lock, as
 * the formats of the JDK keep state while they work.
 */
public final class FormatUtil {

	private FormatUtil() {
	}

	public static String format(Format format, Object value) {
		synchronized (format) {
			return format.format(value);
		}
	}

	public static String formatWith(Format format, Object value) {
		return format(format, value);
	}

	public static String formatNumber(Format format, double value) {
		return format(format, Double.valueOf(value));
	}

	/**
	 * Parses the whole text; blanks may follow the value.
	 * @throws ParseException where the text does not begin with a value, or more than blanks follow it
	 */
	public static Object parse(Format format, String text) throws ParseException {
		final ParsePosition position = new ParsePosition(0);
		final Object value;
		synchronized (format) {
			value = format.parseObject(text, position);
		}
		if (value == null) {
			throw new ParseException(text, position.getErrorIndex() < 0 ? 0 : position.getErrorIndex());
		}
		if (!text.substring(position.getIndex()).trim().isEmpty()) {
			throw new ParseException(text, position.getIndex());
		}
		return value;
	}

	public static Object parseWith(Format format, String text) throws ParseException {
		return parse(format, text);
	}

	public static Object parseObject(Format format, String text) throws ParseException {
		return parse(format, text);
	}

}
