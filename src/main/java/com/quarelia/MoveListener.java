package com.quarelia;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Keeps the place of the full-screen window shown as a plain window, for the next time it is shown so. */
class MoveListener extends ComponentAdapter {
	final FullScreenWindow owner;

	MoveListener(final FullScreenWindow owner) {
		this.owner = owner;
	}

	@Override
	public void componentMoved(final ComponentEvent e) {
		FullScreenWindow.saveBounds(owner.getBounds());
	}
}
