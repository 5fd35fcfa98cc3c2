package com.quarelia;

/**
 * The number of the language in which the program shows its text; it changes
 * each time the user picks another language.
 */
public final class Language {

	private static volatile int value = 0;

	private Language() {
	}

	public static int getValue() {
		return value;
	}

	public static void setValue(int newValue) {
		value = newValue;
	}
}
