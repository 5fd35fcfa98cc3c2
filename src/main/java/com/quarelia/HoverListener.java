/*
 * Keeps the divider's hovering flag in step with the mouse, stopping its auto-hide on entry and
 * restarting it on exit.
 */
package com.quarelia;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

// Listen for mouse hovering over the component
class HoverListener extends MouseAdapter {
	
	private boolean pressed;

	HoverListener(SplitDivider owner) {
		this.owner = owner;
		this.pressed = false;
	}
	
	@Override
	public void mousePressed(MouseEvent e) {
		pressed = true;
		mouseEntered(e);
	}
	
	@Override
	public void mouseEntered(MouseEvent e) {
		// The guard makes repeated entries, such as the call from mousePressed, no-ops.
		if (owner.hovering) {
			return;
		}
		owner.hovering = true;
		owner.stopAutoHide();
	}
	
	@Override
	public void mouseReleased(MouseEvent e) {
		pressed = false;
		Rectangle bounds = new Rectangle(owner.getSize());
		if (bounds.contains(e.getPoint())) {
			return;
		}
		mouseExited(e);
	}
	
	@Override
	public void mouseExited(MouseEvent e) {
		// Exits while a button is held are ignored; mouseReleased replays the exit if the release
		// lands outside the divider's bounds.
		if (pressed) {
			return;
		}
		if (!owner.hovering) {
			return;
		}
		owner.hovering = false;
		owner.startAutoHide();
	}
	final SplitDivider owner;
	
}
