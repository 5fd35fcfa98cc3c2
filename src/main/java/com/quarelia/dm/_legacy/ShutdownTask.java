package com.quarelia.dm._legacy;

/**
 * Shuts a {@link WorkspaceHost} down once it is ready: the same teardown as when its table is removed.
 */
class ShutdownTask implements Runnable {
	final WorkspaceHost host;

	ShutdownTask(final WorkspaceHost host) {
		this.host = host;
	}

	@Override
	public void run() {
		if (host.store.isLoaded()) {
			return;
		}
		host.handleRemoved(host.getHost());
	}
}
