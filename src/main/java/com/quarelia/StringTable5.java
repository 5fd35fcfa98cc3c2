package com.quarelia;

/**
 * The definition of a field of a table file: its name, its type code, its length and its decimals.
 */
public class StringTable5 {

	private static String[] strings;

	private final String name;
	private final char type;
	private final int length;
	private final int decimals;

	public StringTable5(String name, char type, int length, int decimals) {
		this.name = name;
		this.type = type;
		this.length = length;
		this.decimals = decimals;
	}

	public String getName() {
		return name;
	}

	/** The type code of the field, such as C for text, N for a number or D for a date. */
	public char getType() {
		return type;
	}

	public int getLength() {
		return length;
	}

	public int getDecimals() {
		return decimals;
	}

	@Override
	public String toString() {
		return name;
	}

	public static String[] getStrings() {
		return strings;
	}

	public static void setStrings(String[] values) {
		strings = values;
	}
}
