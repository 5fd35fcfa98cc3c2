/*
 * Toggles the owning divider's auto-hide on hover, using its layoutPending flag as the hovered
 * state. Entering stops auto-hide once, leaving restarts it, and a held mouse button defers
 * leaving until release.
 */
package com.quarelia;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class HoverMouseAdapter extends MouseAdapter {
	private boolean pressed = false;
	final SplitDivider owner;
	HoverMouseAdapter (SplitDivider owner) {
		this.owner = owner;
	}
	@Override public void mousePressed (MouseEvent e) {
		this.pressed = true;
		mouseEntered(e);
	}
	@Override public void mouseReleased (MouseEvent e) {
		this.pressed = false;
		// A release outside the divider's bounds counts as the exit that was skipped while the
		// button was pressed.
		if (new Rectangle(owner.getSize()).contains(e.getPoint())) return;
		mouseExited(e);
	}
	@Override public void mouseEntered (MouseEvent e) {
		if (owner.layoutPending) return;
		owner.layoutPending = true;
		owner.stopAutoHide();
	}
	@Override public void mouseExited (MouseEvent e) {
		if (pressed) return;
		if (!owner.layoutPending) return;
		owner.layoutPending = false;
		owner.startAutoHide();
	}
}
