package com.quarelia;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/**
 * The mouse listener of a {@link PopupMenuButtonBase} and of the components in its row:
 * the popup gesture on any of them opens the button's menu where the mouse is.
 */
class MouseHandler2 extends MouseAdapter {

	final PopupMenuButtonBase owner;

	MouseHandler2(final PopupMenuButtonBase owner) {
		this.owner = owner;
	}

	@Override
	public void mousePressed(final MouseEvent e) {
		showIfTrigger(e);
	}

	@Override
	public void mouseReleased(final MouseEvent e) {
		showIfTrigger(e);
	}

	private void showIfTrigger(final MouseEvent e) {
		if (!e.isPopupTrigger() || !owner.isEnabled()) {
			return;
		}
		final JPopupMenu menu = owner.createPopupMenu();
		if (menu != null) {
			menu.show(e.getComponent(), e.getX(), e.getY());
		}
	}
}
