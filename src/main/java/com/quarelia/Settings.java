package com.quarelia;

/**
 * The default size of a new table, which the new-canvas dialog starts from within its own limits. None is set until
 * something sets it: then the table has no size of its own and the dialog's limits apply.
 */
public final class Settings {

	/** The number of columns of a new table; none set (no limit of its own) until set. */
	private static int defaultColumnCount = Integer.MAX_VALUE;

	/** The number of rows of a new table; none set (no limit of its own) until set. */
	private static int defaultRowCount = Integer.MAX_VALUE;

	private Settings() {
	}

	public static int getDefaultColumnCount() {
		return defaultColumnCount;
	}

	public static void setDefaultColumnCount(final int count) {
		defaultColumnCount = count;
	}

	public static int getDefaultRowCount() {
		return defaultRowCount;
	}

	public static void setDefaultRowCount(final int count) {
		defaultRowCount = count;
	}
}
