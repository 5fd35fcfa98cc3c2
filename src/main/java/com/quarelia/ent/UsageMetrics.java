package com.quarelia.ent;

import com.quarelia.LoggingSetup;

import java.util.Map;

import org.apache.logging.log4j.Logger;

/**
 * The record of the usage that the usage tracker sends (UsageTracker.flush): each event's count of a day, with its
 * dimensions, written to the usage log.
 */
final class UsageMetrics {

	private static final Logger LOG = LoggingSetup.getLogger(UsageMetrics.class.getName());

	private UsageMetrics() {
	}

	static void record(String day, String app, String event, String count, Map<String, String> dimensions) {
		LOG.info(day + " " + app + " " + event + " " + count + " " + dimensions);
	}
}
