/*
 * Turns any action event into a refresh of the launcher it was built with, and ignores the event's
 * contents.
 */
package com.quarelia.ent.omniserver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Refreshes the launcher when the action fires.
 */
class LauncherAction implements ActionListener {
	final ServerLauncher launcher;
	
	LauncherAction(ServerLauncher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		launcher.refresh();
	}
}
