package com.quarelia.util;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Writes the steps of a traced task to the log, at the finest level.
 */
public final class Tracer {

	private static final Logger LOG = Logger.getLogger(Tracer.class.getName());

	private Tracer() {
	}

	/** Writes the step to the log. */
	public static void trace(final String step) {
		LOG.log(Level.FINEST, step);
	}
}
