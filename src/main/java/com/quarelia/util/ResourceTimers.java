package com.quarelia.util;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Times the loading of the resources of a request: while a timer is open its name stands in the diagnostic
 * context of the thread, and on closing the time it took is logged.
 */
public final class ResourceTimers {

	private static final Logger LOG = Logger.getLogger(ResourceTimers.class.getName());

	private ResourceTimers() {
	}

	/**
	 * Starts a timer for the named load; closing it ends the timing.
	 */
	public static Releasable lookup(final String name) {
		final long start = System.nanoTime();
		final Releasable context = DiagnosticContext.pushScoped(() -> name);
		return () -> {
			context.close();
			if (LOG.isLoggable(Level.FINE)) {
				LOG.fine(name + ": " + (System.nanoTime() - start) / 1000000L + " ms");
			}
		};
	}
}
