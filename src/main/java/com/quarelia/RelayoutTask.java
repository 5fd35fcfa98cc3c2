package com.quarelia;

/**
 * The relayout that {@link ResizeAwareRootPane#validate()} defers to a later turn of the event
 * thread: it clears the pending flag and fits the window to its content.
 */
class RelayoutTask implements Runnable {

	final ResizeAwareRootPane owner;

	RelayoutTask(ResizeAwareRootPane owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.relayoutPending = false;
		owner.layoutContent();
	}
}
