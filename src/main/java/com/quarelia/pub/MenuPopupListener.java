package com.quarelia.pub;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/**
 * Shows the popup menu of a {@link MinorWindowPopupMenu} on the content of its window: the entries of the item under
 * the mouse only, without those of the window's model.
 */
class MenuPopupListener extends MouseAdapter {

	final MinorWindowPopupMenu menu;

	MenuPopupListener(final MinorWindowPopupMenu menu) {
		this.menu = menu;
	}

	@Override
	public void mousePressed(final MouseEvent e) {
		maybeShow(e);
	}

	@Override
	public void mouseReleased(final MouseEvent e) {
		maybeShow(e);
	}

	private void maybeShow(final MouseEvent e) {
		if (!e.isPopupTrigger()) return;
		final Component emitter = e.getComponent();
		final JPopupMenu popup = menu.buildPopupMenu(emitter, true);
		if (popup.getComponentCount() > 0) {
			popup.show(emitter, e.getX(), e.getY());
		}
	}
}
