/*
 * Menu action that unfreezes and unpins the menu's view under its controller's lock, released in
 * finally so a failing setter cannot leave the lock held.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LockedActionListener implements ActionListener {
	final ViewContextMenu menu;

	LockedActionListener(final ViewContextMenu viewContextMenu) {
		menu = viewContextMenu;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		menu.view.getController().getLock().acquire();
		try {
			menu.view.setFrozen(false);
			menu.view.setPinned(false);
		} finally {
			menu.view.getController().getLock().release();
		}
	}
}
