package com.quarelia.standardviews;

import com.quarelia.pub.SessionView;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.JPopupMenu;

/**
 * The popup menu of a session view ({@link OwnerContextMenuPopup}): the items that the view offers in its toolbar,
 * menus and popup ({@link SessionView#getAllItems()}).
 */
@SuppressWarnings("serial")
class SessionMenu extends JPopupMenu {

	private final SessionView view;

	SessionMenu(SessionView view) {
		this.view = view;
	}

	/** Fills the menu anew with the view's items: its actions, and the menu components it offers as they are. */
	void populate() {
		removeAll();
		for (Object item : view.getAllItems()) {
			if (item instanceof Action) {
				add((Action) item);
			} else if (item instanceof Component) {
				add((Component) item);
			}
		}
	}
}
