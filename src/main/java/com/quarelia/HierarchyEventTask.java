package com.quarelia;

/**
 * Runs a deferred hierarchy listener's event, and lets it schedule the next one.
 */
class HierarchyEventTask implements Runnable {

	final DeferredHierarchyListener owner;

	HierarchyEventTask(DeferredHierarchyListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.pending = false;
		owner.onEvent();
	}
}
