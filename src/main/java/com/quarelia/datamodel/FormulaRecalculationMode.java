package com.quarelia.datamodel;

/**
 * The formula recalculation mode values that the data model tells apart.
 */
public enum FormulaRecalculationMode {
	NONE,
	ALL,
	CHANGE_OVER_TIME;

	private static int[] scratch;

	/** The shared flags that the document loaders and the legacy options converter read. */
	public static int[] getScratch() {
		return scratch;
	}

	public static void setScratch(int[] values) {
		scratch = values;
	}
}
