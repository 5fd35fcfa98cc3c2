package com.quarelia;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * The click listener that ClickListenerInstaller puts on the buttons of a document panel: after a click on a button
 * the panel takes the keyboard focus back, so that the command keys it binds to itself still reach it (as a press on
 * the panel itself gives it the focus, PanelMouseListener).
 */
class ButtonClickAdapter extends MouseAdapter {

	@Override
	public void mouseClicked(final MouseEvent e) {
		if (e.isConsumed()) return;

		final Component panel = SwingUtilities.getAncestorOfClass(DocumentPanel.class, e.getComponent());
		if (panel != null) {
			panel.requestFocusInWindow();
		}
	}
}
