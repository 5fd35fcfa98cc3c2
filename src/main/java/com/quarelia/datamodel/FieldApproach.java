package com.quarelia.datamodel;

/**
 * How a dimensionality reduction block chooses the number of its output fields: by itself (keeping at least 99% of
 * the variability of the data), a fixed number of fields, or a percentage of the variability.
 */
public enum FieldApproach {
	AUTO,
	FIXEDNUMBER,
	PERCENTAGE;

	private static String[] strings;

	public static void setStrings(String[] strings) {
		FieldApproach.strings = strings;
	}

	public static String[] getStrings() {
		return strings;
	}
}
