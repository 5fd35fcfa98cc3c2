/*
 * Runnable that asks the owning ThemedPanel to rebuild its layout when run.
 */
package com.quarelia;

class PendingRunner implements Runnable {
	PendingRunner(ThemedPanel owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.rebuildLayout();
	}

	final ThemedPanel owner;
}
