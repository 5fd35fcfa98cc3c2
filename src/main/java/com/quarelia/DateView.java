package com.quarelia;

/**
 * How a date field is shown: with its time of day, or as the date alone.
 */
public enum DateView {
	DATE_TIME,
	DATE;

	/** The table that maps the ordinals of this enum to the case numbers of switches over it. */
	private static int[] ordinals;

	public static int[] getOrdinals() {
		return ordinals;
	}

	public static void setOrdinals(int[] newOrdinals) {
		ordinals = newOrdinals;
	}
}
