package com.quarelia;

import com.quarelia.util.Task5;

/**
 * Runs inside the application's gate after an interactive update: shows the window that the update closed again,
 * under the title that {@link UpdateGuardTask} kept before the update started.
 */
class RestartTask extends Task5<Void, RuntimeException> {

	private final Updater updater;

	private final String message;

	RestartTask(Updater updater, String message) {
		this.updater = updater;
		this.message = message;
	}

	@Override
	public Void call() {
		ClosableFrame host = updater.host;
		if (host == null)
			return null;
		if (message != null)
			host.setTitle(message);
		host.setVisible(true);
		return null;
	}
}
