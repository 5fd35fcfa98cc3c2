package com.quarelia.standardviews;

/**
 * The defaults that the view panels share: a slot of string values that the colour-by panel reads and sets.
 */
public final class ViewDefaults {

	private static String[] values;

	private ViewDefaults() {
	}

	public static String[] getValues() {
		return values;
	}

	public static void setValues(String[] values) {
		ViewDefaults.values = values;
	}
}
