package com.quarelia.dm._legacy;

/** Shows an area filter panel's values again (its rows and their states), once the columns it chose itself are set. */
class RefreshRunnable implements Runnable {

	private final AreaFilterPanel panel;

	RefreshRunnable(AreaFilterPanel panel) {
		this.panel = panel;
	}

	@Override
	public void run() {
		this.panel.refresh();
	}
}
