package com.quarelia;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.Logger;

/**
 * The application's logger, the one that {@link LoggerHolder} holds, under the names its callers read.
 */
public final class Logging {

	public static final Logger logger = LoggerHolder.logger;

	public static final Logger log = LoggerHolder.logger;

	private Logging() {
	}

	/** Writes the message at the given level. */
	public static void log(String message, Level level) {
		logger.log(level, message);
	}
}
