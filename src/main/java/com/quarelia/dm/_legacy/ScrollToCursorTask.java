package com.quarelia.dm._legacy;

import java.awt.Rectangle;

/**
 * Scrolls the data panel's flow to the stored cursor bounds once layout has happened,
 * or to its start where no cursor bounds are stored.
 */
class ScrollToCursorTask implements Runnable {

	final DataPanel panel;

	ScrollToCursorTask(DataPanel panel) {
		this.panel = panel;
	}

	@Override
	public void run() {
		if (panel.isDisposed()) {
			return;
		}
		final Rectangle cursorBounds = panel.getCursorBounds();
		if (cursorBounds == null) {
			panel.getFlowPanel().getBlocks().scrollToStart();
		} else {
			panel.getFlowPanel().scrollRectToVisible(cursorBounds);
		}
	}
}
