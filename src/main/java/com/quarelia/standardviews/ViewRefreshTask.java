/*
 * Refreshes the owner's items once per set hasRun flag, clearing the flag before refreshing.
 */
package com.quarelia.standardviews;

class ViewRefreshTask implements Runnable {

	final ActionTarget owner;

	ViewRefreshTask(ActionTarget owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (!owner.hasRun)
			return;
		owner.hasRun = false;
		owner.refreshItems();
	}
}
