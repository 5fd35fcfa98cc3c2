package com.quarelia.dm._legacy;

/** Lays the flow panel out again after the model was rebuilt. */
class StructureRefreshTask implements Runnable {

	final ScheduledUpdateListener owner;

	StructureRefreshTask(ScheduledUpdateListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.host.isDisposed()) {
			return;
		}
		owner.host.getFlowPanel().updateView();
		owner.host.updateMessage();
	}
}
