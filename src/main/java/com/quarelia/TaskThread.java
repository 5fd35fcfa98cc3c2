/*
 * A managed thread that calls stop on its HeartbeatScheduler; any exception is passed to
 * ErrorReporter3.reportFatal and printed rather than escaping run.
 */
package com.quarelia;

import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.ManagedThread;

class TaskThread extends ManagedThread {

	final HeartbeatScheduler task;


	TaskThread(final HeartbeatScheduler task, final ThreadGroup threadGroup, final String name) {
		super(threadGroup, name);
		this.task = task;
	}


	@Override
	public void run() {
		try {
			task.stop();
		} catch (final Exception e) {
			ErrorReporter3.reportFatal(e);
			e.printStackTrace();
		}
	}

}
