package com.quarelia;

/**
 * The patterns of plain number formats.
 */
public final class NumberPatterns {

	private NumberPatterns() {
	}

	/** A pattern with or without a thousands separator, and with or without decimal places. */
	public static String getNumberPattern(boolean thousandsSeparator, boolean decimals) {
		String integer = thousandsSeparator ? "#,##0" : "0";
		return decimals ? integer + ".###" : integer;
	}
}
