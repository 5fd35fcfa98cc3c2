package com.quarelia.util.res;

import com.quarelia.ChangeListener2;

import org.apache.logging.log4j.Logger;

/**
 * Writes the name of each entry that a load reads to a log.
 */
public class LoggingListener implements ChangeListener2 {

	private final Logger logger;

	public LoggingListener(final Logger logger) {
		this.logger = logger;
	}

	@Override
	public void onChanged(final String entryName, final boolean hidden) {
		logger.info(entryName);
	}
}
