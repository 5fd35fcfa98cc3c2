/*
 * Swing action that closes an open menu if there is one, and otherwise hides its window.
 */
package com.quarelia;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.MenuSelectionManager;

class CloseWindowAction2 extends AbstractAction {
	final Window window;

	CloseWindowAction2(String name, Window window) {
		super(name);
		this.window = window;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// A selected menu path means a menu is open, so that firing only clears the menu and the
		// window stays visible until the action fires again.
		if (MenuSelectionManager.defaultManager().getSelectedPath().length > 0) {
			MenuSelectionManager.defaultManager().clearSelectedPath();
		} else {
			this.window.setVisible(false);
		}
	}
}
