package com.quarelia.standardviews;

import com.quarelia.standardviews.common.ZoomPopupMenu;

import javax.swing.JPopupMenu;

/**
 * The popup menu of a view that {@link DeferredPopupMenuAdapter} builds only when it is to be shown: the items of the
 * view's menu ({@link ViewContext2#getToolbar()}).
 */
class DeferredMenu extends JPopupMenu {

	final ViewContext2 context;

	DeferredMenu(final ViewContext2 context) {
		this.context = context;
	}

	/** Fills the menu with the items of the view's menu as they stand now. */
	void build() {
		removeAll();
		final ZoomPopupMenu menu = context.getToolbar();
		if (menu != null) {
			menu.populateMenu(this);
		}
	}
}
