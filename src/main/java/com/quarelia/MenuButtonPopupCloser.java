package com.quarelia;

import javax.swing.MenuSelectionManager;

/**
 * Runs after a press on a menu button has been handled: where the press closed the button's popup rather than
 * opening it, the menu selection is cleared so that no menu stays selected without a popup.
 */
class MenuButtonPopupCloser implements Runnable {

	final MenuCloseListener owner;
	final TriangleMenuButton button;

	MenuButtonPopupCloser(MenuCloseListener owner, TriangleMenuButton button) {
		this.owner = owner;
		this.button = button;
	}

	@Override
	public void run() {
		if (!button.isPopupMenuVisible()) {
			MenuSelectionManager.defaultManager().clearSelectedPath();
		}
	}
}
