/*
 * Builds the popup for a header component: each request creates a new menu that holds the owning
 * view's editor.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.PopupController;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

class HeaderPopupHandler extends PopupController {

	final OverallValueView owner;

	HeaderPopupHandler(final OverallValueView owner, final JComponent viMain) {
		super(viMain);
		this.owner = owner;
	}

	/**
	 * A fresh menu is made on every call, and the editor component is added to it each time.
	 */
	@Override protected JPopupMenu createPopupMenu() {
		final JPopupMenu popupMenu = new JPopupMenu();
		popupMenu.add(owner.editor);
		return popupMenu;
	}

}
