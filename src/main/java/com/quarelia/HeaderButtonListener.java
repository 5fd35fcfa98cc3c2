package com.quarelia;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens a display header's popup menu below the header's button when the button is pressed.
 */
class HeaderButtonListener implements ActionListener {

	final DisplayHeader<?> header;

	HeaderButtonListener(final DisplayHeader<?> header) {
		this.header = header;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		final Component button = (Component) e.getSource();
		this.header.createPopupMenu().show(button, 0, button.getHeight());
	}
}
