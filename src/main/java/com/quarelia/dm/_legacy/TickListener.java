package com.quarelia.dm._legacy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The animation timer of the connector lines: each tick brings the active connectors up to date.
 */
class TickListener implements ActionListener {
	final FlowConnectorRenderer renderer;

	TickListener(FlowConnectorRenderer renderer) {
		this.renderer = renderer;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		renderer.updateConnectors();
	}
}
