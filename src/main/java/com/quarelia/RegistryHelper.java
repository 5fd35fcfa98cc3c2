package com.quarelia;

/**
 * Holds the name marker that the shape elements read and set while hashing.
 */
public class RegistryHelper {

	private static String[] names;

	public static String[] names() {
		return names;
	}

	public static void setNames(String[] values) {
		names = values;
	}
}
