package com.quarelia.pub;

import com.quarelia.WindowPositioner;

/**
 * Runs on the event thread once the program is idle again after a hang ({@link PollingTask}): shows the waiting
 * hang report over the active window.
 */
class PollingDoneNotifier implements Runnable {

	final PollingTask owner;

	PollingDoneNotifier(PollingTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Watchdog.promptUser(WindowPositioner.getActiveWindow());
	}
}
