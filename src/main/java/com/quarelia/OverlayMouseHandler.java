package com.quarelia;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

/**
 * Shows or hides the overlay panel of a menu as the pointer moves over it.
 */
class OverlayMouseHandler extends MouseInputAdapter {

	final ChangeSource owner;

	OverlayMouseHandler(ChangeSource owner) {
		this.owner = owner;
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		owner.updatePopupVisibility();
	}

	@Override
	public void mouseExited(MouseEvent e) {
		owner.updatePopupVisibility();
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		owner.updatePopupVisibility();
	}
}
