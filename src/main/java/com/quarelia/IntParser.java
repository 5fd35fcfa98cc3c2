package com.quarelia;

/** Reads a whole number from its text. */
public final class IntParser {

	private IntParser() {
	}

	/** The number that the text holds; surrounding blanks are ignored. */
	public static int parse(String text) {
		return Integer.parseInt(text.trim());
	}
}
