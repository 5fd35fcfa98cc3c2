package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Returns the setting behind a menu to its default when the menu's reset item is chosen.
 */
public class ResetListener implements ActionListener {

	private final RadioMenu menu;
	private final MenuController controller;
	private final RichTextPopupMenu<?> textMenu;

	public ResetListener(RadioMenu menu) {
		this.menu = menu;
		this.controller = null;
		this.textMenu = null;
	}

	public ResetListener(MenuController controller) {
		this.menu = null;
		this.controller = controller;
		this.textMenu = null;
	}

	/** The reset item of a rich text menu: the toolbar's controls go back to the state of the editor's text. */
	public ResetListener(RichTextPopupMenu<?> textMenu) {
		this.menu = null;
		this.controller = null;
		this.textMenu = textMenu;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (menu != null) {
			// switching the choice off restores its default and notifies the menu
			menu.model.setActive(false);
		} else if (textMenu != null) {
			textMenu.model.reset();
		} else {
			// no stored range: the automatic range applies again
			controller.saveValues(null, null);
		}
	}
}
