/*
 * Turns mouse input on the owning barometer into seek, highlight and gauge updates. A press stores
 * the click's x offset from the owner's bounds and repaints. A single click maps that offset to an
 * index, updates the gauge, then resets the offset to -1.
 */
package com.quarelia.pub;

import javax.swing.event.MouseInputAdapter;
import java.awt.event.MouseEvent;

class BarometerMouseHandler2 extends MouseInputAdapter {
	
	final MainBarometer owner;
	
	BarometerMouseHandler2(final MainBarometer owner) {
		this.owner = owner;
	}

	@Override
	public void mouseClicked(final MouseEvent e) {
		final String[] flags = Barometer.getFlags();
		if (e.getClickCount() == 1) {
			if (!e.isPopupTrigger()) {
				owner.lastSeekIndex = e.getX() - owner.bounds.x;
				final int lastHighlight = e.getX() - owner.bounds.x;
				owner.highlightIndex = owner.indexAt(lastHighlight, false);
				if (owner.highlightIndex >= 0) {
					owner.updateGauge();
				}
				owner.lastSeekIndex = -1;
				owner.gauge.refreshNow(false);
				owner.repaint();
				// A popup-trigger click, or a plain click when there are no flags, opens the menu
				// at the click point.
				if (flags != null) return;
			}
			owner.showMenu(e.getPoint());
		}
	}

	@Override
	public void mousePressed(final MouseEvent e) {
		owner.lastSeekIndex = e.getX() - owner.bounds.x;
		owner.repaint();
	}
}
