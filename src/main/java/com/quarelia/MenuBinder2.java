package com.quarelia;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 * Opens a document's menu (DocumentMenu) from its label, building the menu anew before it shows, as
 * standardviews' ContextMenuRefresher does for a view button. A second name beside MenuBinder, which binds a
 * component's menus to a table's changes and cannot serve here.
 */
class MenuBinder2 extends PopupController {

	final DocumentMenu owner;

	MenuBinder2(final DocumentMenu owner, final JPopupMenu menu, final JComponent menuOwner) {
		super(menu, menuOwner);
		this.owner = owner;
	}

	@Override
	protected void onBeforeShow(final JPopupMenu menu, final JComponent menuOwner) {
		super.onBeforeShow(menu, menuOwner);
		owner.rebuildMenu();
	}
}
