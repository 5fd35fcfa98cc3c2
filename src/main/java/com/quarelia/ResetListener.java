package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Returns the setting behind a menu to its default when the menu's reset item is chosen.
 */
public class ResetListener implements ActionListener {

	private final RadioMenu menu;
	private final MenuController controller;

	public ResetListener(RadioMenu menu) {
		this.menu = menu;
		this.controller = null;
	}

	public ResetListener(MenuController controller) {
		this.menu = null;
		this.controller = controller;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (menu != null) {
			// switching the choice off restores its default and notifies the menu
			menu.model.setActive(false);
		} else {
			// no stored range: the automatic range applies again
			controller.saveValues(null, null);
		}
	}
}
