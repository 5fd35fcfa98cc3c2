package com.quarelia.pub;

/**
 * The string table that HasPreferencesCondition tests to choose its path: set (empty) unless replaced, so the
 * condition looks at the preferences of every view.
 */
public final class ResourceTable {

	private static String[] strings = new String[0];

	private ResourceTable() {
	}

	public static String[] getStrings() {
		return strings;
	}

	public static void setStrings(final String[] table) {
		strings = table;
	}
}
