package com.quarelia;

import javax.swing.JPopupMenu;

/**
 * Gives a linked copy of a styled component the popup menu of the component it was copied from: the copy
 * shows the menu that the source's popup controller holds or creates.
 */
class PopupLink extends PopupController {

	final PopupController sourceController;

	PopupLink(StyledComponent source, StyledComponent copy, PopupController sourceController) {
		super(copy);
		this.sourceController = sourceController;
	}

	@Override
	protected JPopupMenu createPopupMenu() {
		return sourceController.getOrCreatePopupMenu();
	}
}
