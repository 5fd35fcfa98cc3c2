package com.quarelia;

import org.apache.logging.log4j.Level;

/**
 * A source of the records of the debug log (DebugLog.logMessage/logThrowable): its name, written with each of its
 * records, and the level they are logged at.
 */
public class StockDataFetcher {

	private final String name;
	private final Level level;

	public StockDataFetcher(final String name, final Level level) {
		this.name = name;
		this.level = level;
	}

	public String getName() {
		return name;
	}

	public Level getLevel() {
		return level;
	}
}
