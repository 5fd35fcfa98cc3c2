package com.quarelia;

/**
 * The log of the embedded browser under the name that the page helpers use: it hands on to {@link Logger3}.
 */
public final class BrowserLog {

	private BrowserLog() {
	}

	public static void warn(String message) {
		Logger3.warn(message);
	}
}
