package com.quarelia.util;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JComponent;

/**
 * Drops the pending paint requests of a component that no longer shows their regions.
 */
class CacheComponentListener extends ComponentAdapter {

	@Override
	public void componentResized(final ComponentEvent e) {
		flush(e);
	}

	@Override
	public void componentMoved(final ComponentEvent e) {
		flush(e);
	}

	@Override
	public void componentHidden(final ComponentEvent e) {
		flush(e);
	}

	private static void flush(final ComponentEvent e) {
		if (e.getComponent() instanceof JComponent) {
			ComponentImageCache.flushPending((JComponent) e.getComponent());
		}
	}
}
