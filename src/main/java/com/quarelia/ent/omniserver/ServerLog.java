package com.quarelia.ent.omniserver;

import com.quarelia.LoggingSetup;

import org.apache.logging.log4j.Logger;

/**
 * The log of the server: where the handlers of its requests report what fails while they serve.
 */
public final class ServerLog {

	public static final Logger logger = LoggingSetup.getLogger(ServerLog.class.getName());

	private ServerLog() {
	}
}
