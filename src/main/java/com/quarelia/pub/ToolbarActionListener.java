/*
 * Handles a toolbar action by suspending the window's host, only when that host is an AppContext2;
 * otherwise the event is ignored.
 */
package com.quarelia.pub;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolbarActionListener implements ActionListener {
	final ViewToolbar owner;
	final MinorWindow window;
	ToolbarActionListener(ViewToolbar owner, MinorWindow window) {
		this.owner = owner;
		this.window = window;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		if (window.host instanceof AppContext2)
			window.host.suspend();
	}
}
