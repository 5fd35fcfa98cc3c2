/*
 * A hierarchy listener that clears the view's popup-visible state on any hierarchy change that
 * arrives while the watched menu is not showing. Changes while the menu is on screen are ignored.
 */
package com.quarelia.standardviews;

import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

import javax.swing.JPopupMenu;

class MenuHierarchyWatcher implements HierarchyListener {
	final JPopupMenu menu;
	final SelectingDataSetTileView view;
	MenuHierarchyWatcher(SelectingDataSetTileView view, JPopupMenu menu) {
		super();
		this.view = view;
		this.menu = menu;
	}
	@Override
	public void hierarchyChanged(HierarchyEvent e) {
		if (menu .isShowing()) {
			return;
		}
		SelectingDataSetTileView.setPopupVisible(view, false);
	}
}
