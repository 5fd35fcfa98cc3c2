package com.quarelia.datamodel;

/** Holds the names array that {@link LessThanFilterOptions} reads. */
final class NamesHolder {

	private static String[] names;

	private NamesHolder() {
	}

	static String[] getNames() {
		return names;
	}
}
