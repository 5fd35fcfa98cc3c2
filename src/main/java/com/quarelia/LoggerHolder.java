package com.quarelia;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Holds the logger that the processes and requests of the application write to.
 */
public final class LoggerHolder {

	public static final Logger logger = LogManager.getLogger(LoggerHolder.class);

	private LoggerHolder() {
	}
}
