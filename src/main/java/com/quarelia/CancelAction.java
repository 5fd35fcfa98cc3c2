package com.quarelia;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.MenuSelectionManager;

class CancelAction extends AbstractAction {

	final ChildWindowController owner;

	CancelAction(final ChildWindowController owner, final String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		// Ignored while the positioner flags the window
		if (WindowPositioner.isWindowFlagSet(owner.owner)) {
			return;
		}

		// With a menu open, only close the menu
		if (WindowPositioner.isMenuOpen()) {
			MenuSelectionManager.defaultManager().clearSelectedPath();
			return;
		}

		owner.owner.closeIfAllowed();
	}
}
