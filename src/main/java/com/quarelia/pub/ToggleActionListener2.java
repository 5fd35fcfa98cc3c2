/*
 * Flips a minor window between open and closed in its dock host when the action fires, passing its
 * current docked state back unchanged.
 */
package com.quarelia.pub;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleActionListener2 implements ActionListener {

	ToggleActionListener2(final MinorWindow minorWindow) {
		this.window = minorWindow;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		final WindowHost2 host = this.window.dockHost;
		host.setDocked(this.window, host.isDocked(this.window), !host.isOpen(this.window));
	}

	final MinorWindow window;

}
