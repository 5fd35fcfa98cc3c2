/*
 * Component listener that calls the owner's onResize on every move and every resize event. Moving
 * the watched component is therefore handled the same way as resizing it.
 */
package com.quarelia;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class OwnerResizeAdapter extends ComponentAdapter {
	final Resizable owner;

	OwnerResizeAdapter(Resizable owner) {
		this.owner = owner;
	}

	@Override
	public void componentMoved(ComponentEvent e) {
		owner.onResize();
	}

	@Override
	public void componentResized(ComponentEvent e) {
		owner.onResize();
	}
}
