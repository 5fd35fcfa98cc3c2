package com.quarelia;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Tells a BoundsTracker to check its bounds when its component, or the viewport it is scrolled in, is moved or resized.
 */
class ComponentBoundsListener extends ComponentAdapter {

	final BoundsTracker host;

	ComponentBoundsListener(BoundsTracker host) {
		this.host = host;
	}

	@Override
	public void componentResized(ComponentEvent event) {
		host.checkBoundsChanged();
	}

	@Override
	public void componentMoved(ComponentEvent event) {
		host.checkBoundsChanged();
	}
}
