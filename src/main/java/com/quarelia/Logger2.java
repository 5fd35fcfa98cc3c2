package com.quarelia;

import org.apache.logging.log4j.Logger;

/**
 * A named logger of the program, handing its entries on to the log4j logger of the same
 * name as {@link LoggingSetup} sets it up.
 */
public class Logger2 {

	private final Logger logger;

	private Logger2(final Logger logger) {
		this.logger = logger;
	}

	public static Logger2 getLogger(final String name) {
		return new Logger2(LoggingSetup.getLogger(name));
	}

	public void error(final String message, final Throwable error) {
		this.logger.error(message, error);
	}

	public void error(final String message) {
		this.logger.error(message);
	}

	public void warn(final String message) {
		this.logger.warn(message);
	}

	public void warn(final String message, final Throwable error) {
		this.logger.warn(message, error);
	}

	public void info(final String message) {
		this.logger.info(message);
	}

	public void info(final String message, final Throwable error) {
		this.logger.info(message, error);
	}

	public void debug(final String message) {
		this.logger.debug(message);
	}

	/** A detail entry, logged at debug level. */
	public void fine(final String message) {
		this.logger.debug(message);
	}

	public void trace(final String message, final Throwable error) {
		this.logger.trace(message, error);
	}
}
