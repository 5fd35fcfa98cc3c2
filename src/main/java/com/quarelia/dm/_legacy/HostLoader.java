package com.quarelia.dm._legacy;

/**
 * Loads the model that is kept with the table of a {@link WorkspaceHost} into the host's store. {@link #start()}
 * marks a load as due (the table was changed from outside the host) and runs it once the host is ready;
 * {@link #flush()} runs a due load at once.
 */
class HostLoader implements Runnable {
	final WorkspaceHost host;
	private boolean pending;

	HostLoader(final WorkspaceHost host) {
		this.host = host;
	}

	/** Marks the model of the table to be loaded again, and has the host run the load when it is ready. */
	void start() {
		synchronized (this) {
			if (pending) {
				return;
			}
			pending = true;
		}
		host.runWhenReady(this);
	}

	/** Runs a load that is due now. */
	void flush() {
		run();
	}

	@Override
	public void run() {
		synchronized (this) {
			if (!pending) {
				return;
			}
			pending = false;
		}
		host.store.setModel(host.getHost().syncWithLocation());
	}
}
