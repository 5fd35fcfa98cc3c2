package com.quarelia;

/**
 * Removes an overlay panel later, on the event queue.
 */
class RemovePanelTask implements Runnable {

	final FadeLayerPane pane;

	final ViewRefresh panel;

	RemovePanelTask(FadeLayerPane pane, ViewRefresh panel) {
		this.pane = pane;
		this.panel = panel;
	}

	@Override
	public void run() {
		pane.removePanel(panel, true);
	}
}
