package com.quarelia.standardviews.common.azalea;

/**
 * The second, later step of {@link ViewUpdater}: once the measure's options panel is attached and shown, fills its
 * controls from the measure's options.
 */
class UpdateTask2 implements Runnable {

	final ViewUpdater owner;

	UpdateTask2(ViewUpdater owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.host.refreshIfShown();
	}
}
