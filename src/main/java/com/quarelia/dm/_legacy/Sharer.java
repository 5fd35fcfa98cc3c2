package com.quarelia.dm._legacy;

/**
 * The loop marker of the legacy spreadsheet reader ({@link PopupOwner}): set when the class loads, so that in normal
 * use every record is read; the reader refuses a file while it is unset.
 */
final class Sharer {

	private static String value;

	private Sharer() {
	}

	static void storeValue(final String value) {
		Sharer.value = value;
	}

	static String obtainValue() {
		return value;
	}

	static {
		storeValue("");
	}
}
