package com.quarelia.ent.omniserver.xml;

import org.apache.logging.log4j.Level;

/**
 * The level down to which the server logs.
 */
public enum LogLevel {
	TRACE(Level.TRACE),
	DEBUG(Level.DEBUG),
	INFO(Level.INFO),
	WARN(Level.WARN),
	ERROR(Level.ERROR);

	/** The logging level that this stands for. */
	public final Level level;

	LogLevel(Level level) {
		this.level = level;
	}
}
