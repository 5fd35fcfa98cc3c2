package com.quarelia.dm._legacy;

/** Runs the message update that {@link ScheduledUpdateListener} queued, once per batch of changes. */
class PendingUpdateTask implements Runnable {

	final ScheduledUpdateListener owner;

	PendingUpdateTask(ScheduledUpdateListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (!owner.pending) {
			return;
		}
		owner.pending = false;
		if (owner.host.isDisposed()) {
			return;
		}
		owner.host.updateMessage();
	}
}
