package com.quarelia;

import org.apache.logging.log4j.Logger;

/**
 * A named logger of the program, handing its entries on to the log4j logger of the same
 * name as {@link LoggingSetup} sets it up.
 */
public class Logger2 {

	private final Logger logger;

	/** The context (such as the request or session being served) that this thread's entries tell of. */
	private final ThreadLocal<String> context = new ThreadLocal<>();

	private Logger2(final Logger logger) {
		this.logger = logger;
	}

	public static Logger2 getLogger(final String name) {
		return new Logger2(LoggingSetup.getLogger(name));
	}

	/** The logger of the given name (as {@link #getLogger(String)}). */
	public static Logger2 createLogger(final String name) {
		return getLogger(name);
	}

	public void setContext(final String context) {
		this.context.set(context);
	}

	private String withContext(final String message) {
		final String c = this.context.get();
		return c == null ? message : c + ": " + message;
	}

	public void error(final String message, final Throwable error) {
		this.logger.error(withContext(message), error);
	}

	public void error(final String message) {
		this.logger.error(withContext(message));
	}

	public void warn(final String message) {
		this.logger.warn(withContext(message));
	}

	public void warn(final String message, final Throwable error) {
		this.logger.warn(withContext(message), error);
	}

	public void info(final String message) {
		this.logger.info(withContext(message));
	}

	/** A plain entry, logged at info level. */
	public void log(final String message) {
		info(message);
	}

	public void info(final String message, final Throwable error) {
		this.logger.info(withContext(message), error);
	}

	public void debug(final String message) {
		this.logger.debug(withContext(message));
	}

	/** A detail entry, logged at debug level. */
	public void fine(final String message) {
		this.logger.debug(withContext(message));
	}

	public void trace(final String message, final Throwable error) {
		this.logger.trace(withContext(message), error);
	}
}
