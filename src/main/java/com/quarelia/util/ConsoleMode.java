package com.quarelia.util;

/**
 * How the program writes to its console.
 */
public final class ConsoleMode {

	private ConsoleMode() {
	}

	/**
	 * Answers whether console text goes without styles: where the output is no terminal, or a terminal that
	 * shows no styles.
	 */
	public static boolean isPlain() {
		return System.console() == null || "dumb".equals(System.getenv("TERM"));
	}
}
