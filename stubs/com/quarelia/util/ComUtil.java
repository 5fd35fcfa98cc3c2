/*
 * Stand-in for the program's helper that sends a command to the Excel application over COM automation (the
 * Windows-only automation host that the Excel exporters drive). The automation host can't be had here: a command is
 * sent nowhere and nothing runs.
 */
package com.quarelia.util;

public final class ComUtil {

	private ComUtil() {
	}

	/** Sends the named command to the automation host: there is none, so nothing is done. */
	public static void invoke(String command) {
	}
}
