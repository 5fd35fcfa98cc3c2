package com.quarelia.datamodel;

/**
 * The formula recalculation mode values that the data model tells apart.
 */
public enum FormulaRecalculationMode {
	NONE,
	ALL;

	private static final int[] FLAGS = new int[0];

	/** The shared flags that the document loaders read. */
	public static int[] flags() {
		return FLAGS;
	}
}
