package com.quarelia.entity;

import com.quarelia.util.DiagnosticLog;

/**
 * The diagnostic trace that the server's bean classes write to: the tag in force, and debug messages.
 */
public class Trace {

	/** The diagnostic tag in force, or null where none is set. */
	public static String getTag() {
		return DiagnosticLog.getTag();
	}

	public static void log(String message) {
		DiagnosticLog.logDebug(message);
	}
}
