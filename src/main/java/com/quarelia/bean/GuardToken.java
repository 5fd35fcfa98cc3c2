package com.quarelia.bean;

/**
 * An entry of the guard tables that flows and menu items keep; the class also holds the table that was
 * recorded last, which they check before they install a table of their own.
 */
public final class GuardToken {

	/** The table recorded last, or null while none is recorded. */
	private static String[] recorded;

	public GuardToken() {
	}

	/**
	 * Returns the table recorded last, or null while none is recorded.
	 */
	public static String[] current() {
		return recorded;
	}

	/**
	 * Records a table.
	 */
	public static void record(String[] table) {
		recorded = table;
	}
}
