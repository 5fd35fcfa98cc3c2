package com.quarelia;

import java.text.DecimalFormatSymbols;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import com.quarelia.util.DebugFlags2;

/**
 * Works out the type of one cell text of a text table (whole number, decimal number, date or text) and keeps the
 * value read from it, for the column store that the text table parser appends it to. One classifier is reused for
 * every cell: the parser sets the column's separators and date parser on it before each {@link #classify}.
 */
public class NumberClassifier {

	/** The separators of the numbers of a column; a blank or zero character is one that is not known yet. */
	public static class Separators {

		public char decimalSeparator;

		public char groupingSeparator;
	}

	private static final Pattern INTEGER = Pattern.compile("[+-]?\\d+");

	private static final Pattern DECIMAL = Pattern.compile("[+-]?(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?");

	/** The separators of the column; those found in a number are kept here for the column. */
	public final Separators separators = new Separators();

	/** The date parser of the column, or null where the column reads no dates. */
	public DebugFlags2 parser;

	/** The cell text last classified. */
	public String text;

	/** The number read from the text: the decimal number, or the whole number or date (in ms) as a double. */
	public double numberValue;

	/** The whole number read from the text, or the date in milliseconds. */
	public long integerValue;

	/** The date read from the text, or null. */
	public Date dateValue;

	/** The format the classifier reads dates in, which a column of a table can give it (see {@link ValueFormat#apply}). */
	public final ValueFormat format = new ValueFormat();

	/** The date format of the classifier, as a column of a table sets it. */
	public final class ValueFormat {

		/** Reads the dates from now on in the format of the table's column: its format settings. */
		public void apply(com.quarelia.DataTable2 table, int column) {
			parser = DebugFlags2.create(table.getFormat(column));
		}
	}

	/**
	 * Classifies the text of a cell and keeps its value.
	 *
	 * @param value the cell text
	 * @param previousType the type of the column so far, or null; a text column stays text
	 * @param locale the locale whose separators are used where the column's are not known
	 * @param recogniseDates whether dates are read (through {@link #parser})
	 * @param recogniseNumbers whether numbers are read
	 * @return Long.class for a whole number, Double.class for a decimal number, Date.class for a date, String.class
	 *         for other text, or null for an empty cell
	 */
	public Class classify(String value, Class previousType, Locale locale, boolean recogniseDates, boolean recogniseNumbers) {
		this.text = value;
		this.dateValue = null;
		this.numberValue = Double.NaN;
		this.integerValue = 0L;
		if (value == null) {
			return null;
		}
		String trimmed = value.trim();
		if (trimmed.isEmpty()) {
			return null;
		}
		if (previousType == String.class) {
			return String.class;
		}
		if (recogniseNumbers) {
			Class type = readNumber(trimmed, locale);
			if (type != null) {
				return type;
			}
		}
		if (recogniseDates && this.parser != null) {
			Date date = this.parser.parse(trimmed);
			if (date != null) {
				this.dateValue = date;
				this.integerValue = date.getTime();
				this.numberValue = this.integerValue;
				return Date.class;
			}
		}
		return String.class;
	}

	/** Reads a whole or decimal number with the column's separators (the locale's where not known yet). */
	private Class readNumber(String value, Locale locale) {
		char decimal = this.separators.decimalSeparator;
		char grouping = this.separators.groupingSeparator;
		boolean known = !isUnknown(decimal);
		if (!known) {
			DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(locale == null ? Locale.getDefault() : locale);
			decimal = symbols.getDecimalSeparator();
			grouping = symbols.getGroupingSeparator();
		}
		String plain = value;
		if (!isUnknown(grouping) && grouping != decimal) {
			plain = plain.replace(String.valueOf(grouping), "");
		}
		if (decimal != '.') {
			if (plain.indexOf('.') >= 0) {
				return null;
			}
			plain = plain.replace(decimal, '.');
		}
		try {
			if (INTEGER.matcher(plain).matches()) {
				this.integerValue = Long.parseLong(plain);
				this.numberValue = this.integerValue;
				keep(known, decimal, grouping);
				return Long.class;
			}
			if (DECIMAL.matcher(plain).matches()) {
				this.numberValue = Double.parseDouble(plain);
				keep(known, decimal, grouping);
				return Double.class;
			}
		} catch (NumberFormatException e) {
			// too long for a whole number: read it as a decimal number below
			if (DECIMAL.matcher(plain).matches()) {
				this.numberValue = Double.parseDouble(plain);
				keep(known, decimal, grouping);
				return Double.class;
			}
		}
		return null;
	}

	private void keep(boolean known, char decimal, char grouping) {
		if (!known) {
			this.separators.decimalSeparator = decimal;
			this.separators.groupingSeparator = grouping;
		}
	}

	private static boolean isUnknown(char separator) {
		return separator == '\0' || separator == ' ';
	}
}
