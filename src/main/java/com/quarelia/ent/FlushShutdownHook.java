package com.quarelia.ent;

import com.quarelia.util.DaemonThread;
import com.quarelia.util.ErrorLogger;

/**
 * Sends what the usage tracker counted when the program shuts down (UsageTracker.registerShutdownHook), as its daily
 * flush sends it.
 */
class FlushShutdownHook extends DaemonThread {

	private final UsageTracker tracker;

	FlushShutdownHook(UsageTracker tracker, ThreadGroup group, String name) {
		super(group, null, name);
		this.tracker = tracker;
	}

	@Override
	public void run() {
		try {
			tracker.flush();
		} catch (Exception e) {
			ErrorLogger.reportException(e);
		}
	}
}
