package com.quarelia.entity;

import com.quarelia.LoggingSetup;

import org.apache.logging.log4j.Logger;

/**
 * The log of the server's API requests.
 */
final class ApiLog {

	static final Logger logger = LoggingSetup.getLogger(ApiLog.class.getName());

	private ApiLog() {
	}
}
