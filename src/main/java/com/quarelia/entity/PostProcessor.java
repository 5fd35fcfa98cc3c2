package com.quarelia.entity;

import com.quarelia.LoggingSetup;

import org.apache.logging.log4j.Logger;

/**
 * Takes in what is posted to {@link PostBodyHandler}: the server logs it (nothing else in the server reads it).
 */
final class PostProcessor {

	private static final Logger LOG = LoggingSetup.getLogger(PostProcessor.class.getName());

	private PostProcessor() {
	}

	static void process(PostPayload payload) {
		LOG.info(payload.json != null ? payload.json.toString() : payload.text);
	}
}
