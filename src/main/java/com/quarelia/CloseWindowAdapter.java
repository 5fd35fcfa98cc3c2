/*
 * Closes the owning full-screen window, passing true, when the user asks to close it.
 */
package com.quarelia;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class CloseWindowAdapter extends WindowAdapter {
	final FullScreenWindow owner;

	CloseWindowAdapter(final FullScreenWindow owner) {
		this.owner = owner;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		// Goes through the owner's own close routine rather than disposing of the window directly.
		owner.close(true);
	}
}
