package com.quarelia;

import com.quarelia.util.Task5;

/**
 * The step that a {@link PollingThread} runs on the event thread once the application is idle: the job of the
 * thread's {@link ParentRef}. Answers whether the job ran.
 */
class PollingTask extends Task5<Boolean, InterruptedException> {

	final PollingThread thread;

	/** The idle detector the thread waited on. */
	final IdleDetector idleCheck;

	PollingTask(PollingThread thread, IdleDetector idleCheck) {
		this.thread = thread;
		this.idleCheck = idleCheck;
	}

	@Override
	public Boolean call() {
		this.thread.owner.runTask();
		return Boolean.TRUE;
	}
}
