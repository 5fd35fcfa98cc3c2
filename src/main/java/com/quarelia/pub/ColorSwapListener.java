/*
 * Swaps the colors of a header panel's two swatches when the action fires, then repaints both. The
 * swap runs inside one update of the host's undo manager, and endUpdate is in a finally block so
 * the update is closed even if a setter throws.
 */
package com.quarelia.pub;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ColorSwapListener implements ActionListener {
	
	ColorSwapListener(final HeaderPanel owner) {
		this.panel = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		final Color first = this.panel.firstSwatch.getColor();
		final Color second = this.panel.secondSwatch.getColor();
		this.panel.host.getUndoManager().beginUpdate();
		try {
			this.panel.firstSwatch.setColor(second);
			this.panel.secondSwatch.setColor(first);
			this.panel.firstSwatch.repaint();
			this.panel.secondSwatch.repaint();
		} finally {
			this.panel.host.getUndoManager().endUpdate();
		}
	}

	final HeaderPanel panel;

}
