package com.quarelia;

/**
 * The strict-parsing flag that date adjustments read (YearWindowAdjuster): off unless set, so that every row is
 * adjusted and a year is moved by as many centuries as it takes.
 */
public class FormatParser {

	private static boolean strict;

	public static boolean isStrict() {
		return strict;
	}

	public static void setStrict(boolean value) {
		strict = value;
	}
}
