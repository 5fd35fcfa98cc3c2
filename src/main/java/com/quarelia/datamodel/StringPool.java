package com.quarelia.datamodel;

/** Holds the string table that {@link LessThanFilter} reads and sets. */
final class StringPool {

	private static String[] table;

	private StringPool() {
	}

	static String[] get() {
		return table;
	}

	static void set(String[] value) {
		table = value;
	}
}
