package com.quarelia;

/**
 * The task of an update menu's refresh timer: shows the state that the menu last received. The timer is restarted
 * only when a new state has arrived and is stopped by the refresh, so the refresh always runs here.
 */
class AbstractViewFilter extends UiTask {

	final UpdateMenu owner;

	AbstractViewFilter(UpdateMenu owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.forceRefresh();
	}
}
