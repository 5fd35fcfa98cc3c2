package com.quarelia;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The log of the embedded browser and the views that it shows.
 */
public final class Logger3 {

	private static final Logger logger = LogManager.getLogger(Logger3.class);

	private Logger3() {
	}

	public static void log(String message) {
		logger.info(message);
	}

	public static void info(String message) {
		logger.info(message);
	}

	public static void debug(String message) {
		logger.debug(message);
	}

	public static void warn(String message) {
		logger.warn(message);
	}

	/** Logs a warning, with the stack of the caller where {@code withStack} is set. */
	public static void warn(String message, boolean withStack) {
		if (withStack)
			logger.warn(message, new Throwable());
		else
			logger.warn(message);
	}
}
