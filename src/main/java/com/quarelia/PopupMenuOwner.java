package com.quarelia;

import javax.swing.JPopupMenu;

/**
 * The owner of a {@link ComponentPopupMenu}: it builds the menu that the popup shows (ModeListPanel's list of the
 * items that may still be added).
 */
public interface PopupMenuOwner {
	JPopupMenu buildMenu();
}
