package com.quarelia.pub;

import com.quarelia.util.BaseTask3;

/**
 * The part of a watchdog's background check that runs on the event thread (BackgroundTask): the event thread
 * answers the watchdog, as its own check does.
 */
class BackgroundTaskCallback extends BaseTask3 {

	final BackgroundTask task;

	BackgroundTaskCallback(final BackgroundTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.owner.answer();
	}
}
