package com.quarelia.dm._legacy;

/**
 * The store of a {@link DataPanel}'s view position that its {@link StateHolder}
 * leaves until the mouse button is released: it ends the adjusting and stores
 * the final position, unless a button is held down again.
 */
class PendingOp implements Runnable {

	final StateHolder holder;

	PendingOp(StateHolder holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		holder.op = null;
		if (holder.flag || holder.owner.isDisposed()) {
			return;
		}
		holder.owner.pendingScroll = false;
		holder.owner.saveCursorBounds();
	}
}
