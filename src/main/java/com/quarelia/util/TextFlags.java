package com.quarelia.util;

/**
 * Holds the flag table that the text routines (KeywordExtractor) register and check while they run. It starts set
 * (empty), so that their loops keep the plain path and run through every row.
 */
public final class TextFlags {

	/** The flag table as the last class registered it. */
	private static int[] table = new int[0];

	private TextFlags() {
	}

	/** Registers the flag table. */
	public static void setTable(final int[] value) {
		table = value;
	}

	/** Returns the registered flag table. */
	public static int[] getTable() {
		return table;
	}
}
