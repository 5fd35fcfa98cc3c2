/*
 * Revalidates the component held by the owning DeferredChangeListener, packaged as a Runnable so
 * it can be queued.
 */
package com.quarelia.pub;

class RevalidateTask implements Runnable {
	final DeferredChangeListener owner;

	RevalidateTask(DeferredChangeListener tcListener) {
		this.owner = tcListener;
	}

	public void run() {
		owner.owner.revalidate();
	}
}
