package com.quarelia;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The application's loggers: the one that {@link LoggerHolder} holds, and named ones.
 */
public final class Logs {

	public static final Logger logger = LoggerHolder.logger;

	public static final Logger LOGGER = LoggerHolder.logger;

	private Logs() {
	}

	public static Logger getLogger(String name) {
		return LogManager.getLogger(name);
	}
}
