package com.quarelia;

/** Shows the whole numbers of a settings panel's fields, and reads them back (see {@link NumberParser}). */
public class NumberUtils {

	/** The number as its field shows it. */
	public static String format(int value) {
		return Integer.toString(value);
	}

	/** The number that the text of the named field holds; a text that holds none fails its check. */
	public static double parse(String fieldName, String text) {
		return NumberParser.parseNumber(fieldName, text);
	}
}
