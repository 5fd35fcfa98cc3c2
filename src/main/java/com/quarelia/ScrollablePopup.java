package com.quarelia;

import javax.swing.JPopupMenu;

/**
 * A popup menu whose items scroll: it counts its menu items and hands on the popup that shows them.
 */
public interface ScrollablePopup {
	int getMenuComponentCount();

	JPopupMenu getPopupMenu();
}
