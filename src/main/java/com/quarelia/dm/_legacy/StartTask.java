package com.quarelia.dm._legacy;

/**
 * Runs the load that {@link WorkspaceHost#scheduleStart()} marked as pending, once the host is ready.
 */
class StartTask implements Runnable {
	final WorkspaceHost host;

	StartTask(final WorkspaceHost host) {
		this.host = host;
	}

	@Override
	public void run() {
		host.finishLoading();
	}
}
