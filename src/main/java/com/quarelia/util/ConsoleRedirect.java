package com.quarelia.util;

import java.io.OutputStream;
import java.io.PrintStream;

/**
 * Sends what the program prints to the console to a log as well.
 */
public final class ConsoleRedirect {

	private ConsoleRedirect() {
	}

	/**
	 * Whether the program runs in a console, where the user sees what it prints.
	 */
	public static boolean isConsoleMode() {
		return System.console() != null;
	}

	/**
	 * The stream that prints to the console and hands the same output to the log, at most the given number of
	 * milliseconds apart.
	 */
	public static PrintStream wrap(final PrintStream console, final OutputStream log, final int interval) {
		return new DiagnosticStream(console, log, interval);
	}
}
