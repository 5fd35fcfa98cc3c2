/*
 * Clears the host's scheduled flag, then recalculates its store unless the store reports being
 * loaded.
 */
package com.quarelia.dm._legacy;

class DeferredRefresh implements Runnable {
	final WorkspaceHost owner;

	DeferredRefresh(final WorkspaceHost owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.scheduled = false;
		if (owner.store.isLoaded()) {
			return;
		}
		owner.store.recalculate();
	}

}
