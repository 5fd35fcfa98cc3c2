/*
 * Component listener that revalidates the host panel whenever the watched component is resized, so
 * its layout is recomputed.
 */
package com.quarelia;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ResizeListener3 extends ComponentAdapter {

	final ComponentHostPanel panel;
	ResizeListener3(ComponentHostPanel panel) {
		this.panel = panel;
	}

	@Override
	public void componentResized(ComponentEvent e) {
		panel.revalidate();
	}

}
