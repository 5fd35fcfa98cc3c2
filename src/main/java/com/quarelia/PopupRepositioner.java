package com.quarelia;

import java.awt.Component;

import javax.swing.JPopupMenu;

/**
 * Runs after the component that a popup menu is attached to has moved: the menu is shown again at the new
 * place of its invoker.
 */
class PopupRepositioner implements Runnable {

	final PopupTracker tracker;

	PopupRepositioner(PopupTracker tracker) {
		this.tracker = tracker;
	}

	@Override
	public void run() {
		final PopupController owner = tracker.owner;
		final JPopupMenu menu = owner.getPopupMenu();
		if (menu == null || !menu.isVisible()) {
			return;
		}
		final Component invoker = menu.getInvoker();
		if (invoker != null && invoker.isShowing()) {
			owner.showMenu(menu, invoker);
		}
	}
}
