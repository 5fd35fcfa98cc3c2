package com.quarelia;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Stores the tunnel controls' enabled check in the project's tunnel setting and restyles the controls.
 */
class EnabledCheckListener implements ItemListener {

	final TunnelControls controls;

	EnabledCheckListener(TunnelControls controls) {
		this.controls = controls;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		Constants.TUNNEL_ENABLED.setBoolean(controls.host.project, controls.enabledCheck.isSelected());
		controls.refreshStyle(false);
	}
}
