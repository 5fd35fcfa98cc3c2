package com.quarelia;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Heard by the frames that a full-screen window minimised: restoring one of them ends the full-screen view, which
 * gives the other windows back their state and place.
 */
class RestoreWindowListener extends WindowAdapter {

	@Override
	public void windowDeiconified(final WindowEvent e) {
		final FullScreenWindow current = FullScreenWindow.getCurrent();
		if (current != null) {
			current.close(true);
		}
	}
}
