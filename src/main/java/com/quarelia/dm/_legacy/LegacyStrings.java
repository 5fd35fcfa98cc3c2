package com.quarelia.dm._legacy;

/**
 * The string table that the legacy data-manager classes share: set once by a class that starts with
 * it, and read by the others as the state they run in (null where they run in full).
 */
public final class LegacyStrings {

	private static volatile String[] table = null;

	private LegacyStrings() {
	}

	public static String[] getTable() {
		return table;
	}

	public static void setStrings(String[] value) {
		table = value;
	}
}
