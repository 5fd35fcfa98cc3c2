package com.quarelia.ent;

import com.quarelia.LoggingSetup;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.Logger;

/**
 * The audit log of the server: what its users did, written to a rolling file.
 */
public final class AuditLog {

	public static final Logger log = LoggingSetup.getLogger(AuditLog.class.getName());

	private AuditLog() {
	}

	/** Writes the audit log to the given file, keeping the given number of backups of the given size in MB. */
	public static void configure(String logPath, Integer maxBackups, Integer maxFileSizeMb) {
		LoggingSetup.addRollingFileAppender(log, Level.INFO, LoggingSetup.createTimestampedLayout(), logPath, maxBackups, maxFileSizeMb);
	}
}
