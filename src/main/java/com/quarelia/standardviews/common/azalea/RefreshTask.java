/*
 * Runnable that asks the owner's pane to refresh its view, passing false for both flags.
 */
package com.quarelia.standardviews.common.azalea;

class RefreshTask implements Runnable {
	
	final PaneHolder owner;
	
	RefreshTask(PaneHolder owner) {
		this.owner = owner;
	}

	@Override public void run() {
		owner.pane.refreshView(false, false);
	}
	
}
