package com.quarelia;

public class OutputFormats {

	private static final OutputFormat DEFAULT = new OutputFormat();

	/** The format that a query function's result takes where the function names none of its own. */
	public static OutputFormat defaultFormat() {
		return DEFAULT;
	}
}
