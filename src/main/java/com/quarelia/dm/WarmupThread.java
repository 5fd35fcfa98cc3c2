package com.quarelia.dm;

import com.quarelia.util.ManagedThread;

/**
 * The low-priority background thread that {@link SyncManager#triggerWarmupForPurge()} starts: it runs
 * the manager's purge of the unused images, containers and volumes.
 */
class WarmupThread extends ManagedThread {

	final SyncManager owner;

	WarmupThread(SyncManager owner, ThreadGroup group, String name) {
		super(group, name);
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.purge();
	}
}
