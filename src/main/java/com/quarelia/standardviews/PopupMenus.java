package com.quarelia.standardviews;

import java.awt.Component;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import com.quarelia.pub.AppWindow;

/**
 * Fills a popup menu with the menus and actions of a window (MapViewPlugin.populatePopupMenu).
 */
final class PopupMenus {

	private PopupMenus() {
	}

	/**
	 * Adds an item for each menu item of the window's menus, made by the builder; with separators set, a separator
	 * before each menu after the first. Only items whose text starts with the prefix are added (all, where it is null).
	 */
	static void populate(final AppWindow window, final JPopupMenu popup, final PopupBuilder builder, final boolean separators, final String prefix) {
		boolean first = true;
		for (final Component component : window.workspace.menus.getComponents()) {
			if (!(component instanceof JMenuItem))
				continue;
			final JMenuItem item = (JMenuItem) component;
			if (prefix != null && (item.getText() == null || !item.getText().startsWith(prefix)))
				continue;
			if (separators && !first)
				popup.addSeparator();
			popup.add(builder.build(item));
			first = false;
		}
	}
}
