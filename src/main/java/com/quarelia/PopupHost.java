package com.quarelia;

import javax.swing.JPopupMenu;

/** What holds a popup menu that is filled anew each time it opens. */
public class PopupHost {

	public final JPopupMenu popupMenu = new JPopupMenu();

	public JPopupMenu getPopupMenu() {
		return popupMenu;
	}

	/** Empties the popup menu before it is filled again. */
	public void removeAll() {
		popupMenu.removeAll();
	}
}
