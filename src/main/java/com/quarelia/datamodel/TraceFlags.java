package com.quarelia.datamodel;

/**
 * Holds the shared text marker that the generated checks of this package's responses read and write; null until
 * written.
 */
public class TraceFlags {

	private static String value;

	public static String read() {
		return value;
	}

	public static void write(String text) {
		value = text;
	}
}
