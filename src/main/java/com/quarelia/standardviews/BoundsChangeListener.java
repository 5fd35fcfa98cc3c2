package com.quarelia.standardviews;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class BoundsChangeListener extends ComponentAdapter {

	final BoundsTracker target;

	BoundsChangeListener(BoundsTracker target) {
		this.target = target;
	}

	@Override
	public void componentShown(ComponentEvent e) {
		target.refreshBounds();
	}

	@Override
	public void componentResized(ComponentEvent e) {
		target.refreshBounds();
	}

	@Override
	public void componentMoved(ComponentEvent e) {
		target.refreshBounds();
	}

}
