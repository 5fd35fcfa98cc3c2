package com.quarelia;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.quarelia.util.FormatSettings;

/**
 * Writes a value as text for the user, in the locale and time zone of the given settings.
 */
public class ObjectFormatter {

	/** The caption of the column's value format (CellValueDescriber shows it); settable, none at first. */
	private String caption;

	/** The expression of the column's value format (CellValueDescriber shows it); settable, none at first. */
	private String formula;

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getFormula() {
		return formula;
	}

	public void setFormula(String formula) {
		this.formula = formula;
	}

	/** The value as text in the current settings. */
	public static String format(Object value) {
		return format(value, FormatSettings.current());
	}

	/** The value as text in the given settings; quoted, a text value stands between double quotes. */
	public static String format(Object value, boolean quoted, FormatSettings settings) {
		String text = format(value, settings);
		if (quoted && value instanceof CharSequence) {
			return "\"" + text + "\"";
		}
		return text;
	}

	public static String format(Object value, FormatSettings settings) {
		if (value == null) {
			return "";
		}
		if (value instanceof Date) {
			DateFormat format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, settings.locale);
			format.setTimeZone(settings.timeZone);
			return format.format((Date) value);
		}
		if (value instanceof Number) {
			return NumberFormat.getInstance(settings.locale).format(value);
		}
		return String.valueOf(value);
	}

	/**
	 * The value written by the pattern of its column's format in the current settings: a number by a decimal pattern,
	 * a date by a date pattern; other values, and any value where the pattern is empty, as in {@link #format(Object)}.
	 */
	public static String format(Object value, String pattern) {
		if (value == null || pattern == null || pattern.isEmpty()) {
			return format(value);
		}
		FormatSettings settings = FormatSettings.current();
		if (value instanceof Number) {
			return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(settings.locale)).format(value);
		}
		if (value instanceof Date) {
			SimpleDateFormat format = new SimpleDateFormat(pattern, settings.locale);
			format.setTimeZone(settings.timeZone);
			return format.format((Date) value);
		}
		return format(value, settings);
	}
}
