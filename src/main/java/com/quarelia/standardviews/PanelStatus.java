package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * The state of a {@link StandardViewPanel2} that its context menu ({@link ViewContextMenu2}) can put back:
 * its reset item returns the panel to its first state ({@link StandardViewPanel2#reset()}).
 */
class PanelStatus {

	private final StandardViewPanel2 panel;

	PanelStatus(StandardViewPanel2 panel) {
		this.panel = panel;
	}

	/** A menu item whose action resets the panel. */
	JMenuItem createResetMenuItem() {
		final JMenuItem item = new JMenuItem();
		item.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				panel.reset();
			}
		});
		return item;
	}
}
