/*
 * Opens a fixed resource through Launcher, passing the connector panel along, whenever the bound
 * action fires; the event itself is not read.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.res.Resource;
import com.quarelia.util.res.launching.Launcher;

import java.awt.event.ActionListener;

class LaunchActionListener implements ActionListener {
	final ConnectorNode panel;
	final Resource target;

	LaunchActionListener(ConnectorNode panel, Resource target) {
		this.panel = panel;
		this.target = target;
	}

	@Override
	public void actionPerformed(java.awt.event.ActionEvent e) {
		Launcher.launch(panel, target);
	}
}
