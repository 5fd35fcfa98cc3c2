package com.quarelia.standardviews.common;

import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/**
 * Adds its own items to the popup menu of a plot view ({@link BaseTool}) before the active tool adds its items.
 */
public interface PopupListener {

	void onPopup(JPopupMenu menu, MouseEvent e);
}
