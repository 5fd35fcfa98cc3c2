/*
 * Sets the divider's focused flag while the mouse is over the button, which stops its auto-hide;
 * leaving clears the flag and restarts the auto-hide. A press counts as entering, and holds the
 * divider shown until the release.
 */
package com.quarelia;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Keeps the divider shown while the mouse is over its expand button. */
class ExpandButtonListener extends MouseAdapter {

	private boolean pressed = false;
	final SplitDivider owner;

	ExpandButtonListener(SplitDivider owner) {
		this.owner = owner;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		pressed = true;
		mouseEntered(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		pressed = false;
		if (new Rectangle(owner.getSize()).contains(e.getPoint())) {
			return;
		}
		mouseExited(e);
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		if (owner.focused) {
			return;
		}
		owner.focused = true;
		owner.stopAutoHide();
	}

	@Override
	public void mouseExited(MouseEvent e) {
		// While the button is held, leaving it is ignored; a release outside the owner's size then
		// calls this again with pressed cleared.
		if (pressed) {
			return;
		}
		if (!owner.focused) {
			return;
		}
		owner.focused = false;
		owner.startAutoHide();
	}
}
