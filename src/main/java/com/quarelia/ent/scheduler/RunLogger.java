package com.quarelia.ent.scheduler;

import com.quarelia.LoggingSetup;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.Logger;

/**
 * Logs what a run of a scheduler task writes, under the name of the run.
 */
public class RunLogger {

	private static final Logger log = LoggingSetup.getLogger(RunLogger.class.getName());

	private final String name;

	public RunLogger(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void log(Level level, String text) {
		log.log(level, name + " " + text);
	}
}
