package com.quarelia.pub;

import com.quarelia.TextInputField;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/**
 * Shows the popup menu of the title view of a {@link ViewPanelController} on the panel around it: the same entries
 * that the view shows itself (title text, reset title, style, sidebar option).
 */
class PanelMouseListener extends MouseAdapter {

	final ViewPanelController controller;

	PanelMouseListener(final ViewPanelController controller) {
		this.controller = controller;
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
		final TextInputField view = controller.getView();
		if (view == null) return;
		final JPopupMenu popup = new JPopupMenu();
		view.setPopupMenu(popup);
		if (popup.getComponentCount() > 0) {
			popup.show(e.getComponent(), e.getX(), e.getY());
		}
	}
}
