package com.quarelia.dm._legacy;

/** Shows the model's maximised node, or the whole flow when there is none, after the selection changed. */
class SelectionRefreshTask implements Runnable {

	final ScheduledUpdateListener owner;

	SelectionRefreshTask(ScheduledUpdateListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		final DataPanel host = owner.host;
		if (host.isDisposed()) {
			return;
		}
		final ModelNode maximisedNode = host.getModel().getMaximisedNode();
		host.setCurrentComponent(maximisedNode == null ? null : host.getFlowPanel().getBlocks().findNodeFor(maximisedNode));
	}
}
