package com.quarelia.datamodel;

import com.quarelia.LoggingSetup;

/**
 * Where the program's log is written: the log folder once logging has started, else none.
 */
public final class LogDestination {

	private LogDestination() {
	}

	/** The path of the log folder, or null while the log is not written to files. */
	public static String get() {
		final LoggingSetup setup = LoggingSetup.getInstance();
		return setup.isStarted() ? setup.getLogFolder().getPath() : null;
	}
}
