package com.quarelia;

/** Reads a whole number from its text. */
public final class IntParser {

	private IntParser() {
	}

	/**
	 * The number that the text holds; surrounding blanks are ignored. Text that holds no whole number gives
	 * {@link Integer#MIN_VALUE}, the value its callers test for.
	 */
	public static int parse(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException | NullPointerException e) {
			return Integer.MIN_VALUE;
		}
	}
}
