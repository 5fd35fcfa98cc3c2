package com.quarelia;

/**
 * Reads the index that a choice option stores as its text value (the position of the chosen entry).
 */
public final class IndexConverter {

	private IndexConverter() {
	}

	/** The index that the text gives; -1 where it is null or holds no whole number. */
	public static int toInt(String value) {
		if (value == null) {
			return -1;
		}
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/** The position of the chosen entry that the stored text gives, as {@link #toInt(String)}. */
	public static int toIndex(String value) {
		return toInt(value);
	}

	/** The index that the option's value gives, as {@link #toInt(String)}. */
	public static int convert(String value) {
		return toInt(value);
	}
}
