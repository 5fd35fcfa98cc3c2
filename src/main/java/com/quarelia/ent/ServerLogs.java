package com.quarelia.ent;

import com.quarelia.LoggingSetup;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.Logger;

/**
 * The access logs of the server's web app: one of the requests to the app and one of the requests to its
 * development pages, each written to a rolling file.
 */
public final class ServerLogs {

	public static final Logger access = LoggingSetup.getLogger(ServerLogs.class.getName() + ".access");
	public static final Logger devAccess = LoggingSetup.getLogger(ServerLogs.class.getName() + ".devAccess");

	private ServerLogs() {
	}

	/** Writes the two access logs to the given files, keeping the given number of backups of the given size in MB. */
	public static void configure(String accessLogPath, String devAccessLogPath, Integer maxBackups, Integer maxFileSizeMb) {
		LoggingSetup.addRollingFileAppender(access, Level.INFO, LoggingSetup.createDefaultLayout(), accessLogPath, maxBackups, maxFileSizeMb);
		LoggingSetup.addRollingFileAppender(devAccess, Level.INFO, LoggingSetup.createDefaultLayout(), devAccessLogPath, maxBackups, maxFileSizeMb);
	}
}
