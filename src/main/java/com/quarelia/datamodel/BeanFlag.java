package com.quarelia.datamodel;

/**
 * Holds the shared boolean marker that the generated checks of this package's beans read and set; false until set.
 */
public class BeanFlag {

	private static boolean value;

	public static boolean get() {
		return value;
	}

	public static void set(boolean set) {
		value = set;
	}
}
