/*
 * Component listener that only marks its tab strip panel as pending validation on each resize.
 */
package com.quarelia;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ResizeListener extends ComponentAdapter {
	final TabStripPanel owner;

	ResizeListener(final TabStripPanel owner) {
		this.owner = owner;
	}

	@Override
	public void componentResized(final ComponentEvent e) {
		owner.pendingValidate = true;
	}
}
