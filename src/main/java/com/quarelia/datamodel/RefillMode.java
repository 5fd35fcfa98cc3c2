package com.quarelia.datamodel;

/**
 * What a data table block does with its rows when the workflow is refilled from source: replace
 * them with the incoming rows, or append the incoming rows that are new by record key, or by an
 * incremental field.
 */
public enum RefillMode {
	REFILL_ALWAYS,
	APPEND_NEW_BY_RECORD_KEY,
	APPEND_BY_INCREMENTAL_FIELD;

	private static boolean marked;

	public static boolean isMarked() {
		return marked;
	}

	public static boolean isChecked() {
		return marked;
	}

	public static void setMarked(boolean value) {
		marked = value;
	}
}
