package com.quarelia.standardviews;

/**
 * Brings the options popup of a view up to date again: ViewOptionsPanel.refresh queues it while the popup shows.
 */
class OptionsUpdateTask implements Runnable {

	final ViewOptionsPanel owner;

	OptionsUpdateTask(ViewOptionsPanel owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// a panel let go of since (release) has nothing left to refresh
		if (owner.popupMenu != null) {
			owner.refresh();
		}
	}
}
