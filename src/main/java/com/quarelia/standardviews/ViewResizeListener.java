package com.quarelia.standardviews;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Lays the graph view out again for its new size (once it holds a graph).
 */
class ViewResizeListener extends ComponentAdapter {
	final ViewController owner;

	ViewResizeListener(ViewController owner) {
		this.owner = owner;
	}

	@Override
	public void componentResized(ComponentEvent e) {
		// before the first build the view's doLayout builds it
		if (owner.getGraph() != null)
			owner.rebuild();
	}
}
