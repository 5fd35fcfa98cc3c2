package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

/**
 * An ActionListener that checks whether the current menu selection path ends at its menu.
 */
class MenuSelectionListener implements ActionListener {

	final MenuItem menu;
	
	MenuSelectionListener(final MenuItem menu) {
		this.menu = menu;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		final MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
		// The selected path is empty when no menu is open. Returning here avoids indexing at -1.
		if (path == null || path.length < 1) return;
		// the last element is the element that was just selected
		final MenuElement currentChild = path[path.length-1];
		// Identity comparison: only this exact MenuItem instance matches.
		if (currentChild != this.menu) return;
		// nothing further is done when the selection ends at this menu
	}

}
