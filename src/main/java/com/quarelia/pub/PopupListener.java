package com.quarelia.pub;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Listens to the popup of a {@link VersionMenu}: where the popup is closed without a choice while a version is
 * being dragged out of it (DragHandler), the drag ends there, as letting the mouse go ends it: the window host places
 * what was dragged.
 */
class PopupListener implements PopupMenuListener {

	final VersionMenu menu;
	final AppContext2 context;

	PopupListener(VersionMenu menu, AppContext2 context) {
		this.menu = menu;
		this.context = context;
	}

	@Override
	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
	}

	@Override
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
	}

	@Override
	public void popupMenuCanceled(PopupMenuEvent e) {
		if (!menu.versionsShown) return;
		menu.versionsShown = false;
		context.getSession().getWindowHost().showAll();
	}
}
