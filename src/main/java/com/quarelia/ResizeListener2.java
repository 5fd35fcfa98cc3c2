package com.quarelia;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Keeps the size of the full-screen window shown as a plain window, for the next time it is shown so. */
class ResizeListener2 extends ComponentAdapter {
	final FullScreenWindow owner;

	ResizeListener2(final FullScreenWindow owner) {
		this.owner = owner;
	}

	@Override
	public void componentResized(final ComponentEvent e) {
		FullScreenWindow.saveBounds(owner.getBounds());
	}
}
