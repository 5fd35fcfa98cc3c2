package com.quarelia;

/**
 * Removes an overlay panel later, on the event queue.
 */
class RemovePanelTask implements Runnable {

	final FadeLayerPane pane;

	final OverlayPanel panel;

	RemovePanelTask(FadeLayerPane pane, OverlayPanel panel) {
		this.pane = pane;
		this.panel = panel;
	}

	@Override
	public void run() {
		pane.removePanel(panel, true);
	}
}
