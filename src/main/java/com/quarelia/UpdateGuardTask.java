package com.quarelia;

import com.quarelia.util.Task5;

/**
 * Runs inside the application's gate before an interactive update starts: names the window that the update
 * restarts, the message that the later restart of the {@link Updater} is given.
 */
class UpdateGuardTask extends Task5<String, Exception> {

	private final Updater updater;

	UpdateGuardTask(Updater updater) {
		this.updater = updater;
	}

	@Override
	public String call() throws Exception {
		return updater.host != null ? updater.host.getTitle() : null;
	}
}
