package com.quarelia.datamodel;

/**
 * What the import schema does with an input field that no schema field is mapped to: pass it
 * through or drop it, with or without a warning, or fail.
 */
public enum UnexpectedFieldHandling {
	PASS_THROUGH,
	PASS_THROUGH_WARN,
	DROP,
	DROP_WARN,
	ERROR;

	private static boolean compat;

	/** The compatibility flag that {@link ImportSettings} reads and sets. */
	public static boolean isCompat() {
		return compat;
	}

	public static void setCompat(boolean value) {
		compat = value;
	}
}
