/*
 * Runnable that, when run, calls clearPending on its owning DatasetRowPanel.
 */
package com.quarelia.dm._legacy;

class RunnableDelegate implements Runnable {
	final DatasetRowPanel owner;

	RunnableDelegate(final DatasetRowPanel owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.clearPending();
	}
}
