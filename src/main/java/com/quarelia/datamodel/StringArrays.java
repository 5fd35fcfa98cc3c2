package com.quarelia.datamodel;

/** Holds the names array that {@link GreaterThanFilterOptions} reads when it hashes. */
final class StringArrays {

	private static String[] names;

	private StringArrays() {
	}

	static String[] current() {
		return names;
	}
}
