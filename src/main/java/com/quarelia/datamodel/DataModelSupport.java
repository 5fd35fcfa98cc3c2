package com.quarelia.datamodel;

/**
 * Holds one array of strings, shared by the classes that read and replace it.
 */
public final class DataModelSupport {

	private static String[] strings;

	private DataModelSupport() {
	}

	public static String[] check() {
		return strings;
	}

	public static void report(String[] newStrings) {
		strings = newStrings;
	}
}
