package com.quarelia;

import com.quarelia.util.ManagedThread3;

/**
 * The background thread that {@link LoggerBootstrap} starts: it opens the runtime log and writes the
 * information about the running VM into it.
 */
public class LoggerThread extends ManagedThread3 {

	public LoggerThread(final String name) {
		super(name);
	}

	/** Sets the priority of the thread, from 1 (lowest) to 10. */
	public void setLevel(final int level) {
		setPriority(level);
	}

	public void launch() {
		start();
	}

	@Override
	public void runTarget() {
		RuntimeLog.logRuntimeInfo();
	}
}
