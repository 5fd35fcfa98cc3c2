package com.quarelia.util;

import org.apache.logging.log4j.LogManager;

/**
 * Whether the program logs at a level, as its root logger is set (CacheReader logs its start and stop only at info
 * level).
 */
public final class LogFlags {

	private LogFlags() {
	}

	/** Whether messages at info level are logged. */
	public static boolean isInfoEnabled() {
		return LogManager.getRootLogger().isInfoEnabled();
	}
}
