package com.quarelia;

/**
 * Passes the owner's pending value to it and then clears it.
 */
class PendingActionRunner implements Runnable {

	PendingActionRunner(FileChooser2 owner) {
		this.owner = owner;
	}

	public void run() {
		if (owner.pending != null) {
			owner.applyPending(owner.pending);
			owner.pending = null;
		}
	}

	final FileChooser2 owner;
}
