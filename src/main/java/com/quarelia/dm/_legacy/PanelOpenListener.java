/*
 * On any action event, opens only the first node of the given array through DockerCommand; the
 * other entries are ignored.
 */
package com.quarelia.dm._legacy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelOpenListener implements ActionListener {

	final ConnectorNode[] panels;

	PanelOpenListener(ConnectorNode[] panels) {
		this.panels = panels;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		DockerCommand.open(panels[0]);
	}
}
