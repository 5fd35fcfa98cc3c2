/*
 * Runnable that hides the owning context menu's overlay and clears its overlayShown flag, so the
 * flag matches what is on screen.
 */
package com.quarelia;

class HidePopupTask implements Runnable {
	HidePopupTask(ResultsContextMenu owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.overlay.setVisible(false);
		owner.overlayShown = false;
	}

	final ResultsContextMenu owner;
}
