package com.quarelia.dm._legacy;

class RunnableDelegate implements Runnable {
	final PendingTaskHolder owner;

	RunnableDelegate(final PendingTaskHolder owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.clearPending();
	}
}
