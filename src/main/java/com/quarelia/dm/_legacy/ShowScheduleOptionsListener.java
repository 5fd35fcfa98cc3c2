/*
 * When fired, opens the schedule options dialog for one connector node, owned by the window
 * reached through the panel's config context.
 */
package com.quarelia.dm._legacy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowScheduleOptionsListener implements ActionListener {

	final FlowPanel panel;
	final ConnectorNode item;

	ShowScheduleOptionsListener(FlowPanel panel, ConnectorNode item) {
		this.panel = panel;
		this.item = item;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ScheduleOptionsPanel.showDialog(panel.getConfig().getContext().getOwner().getOwner(), item.getOptions());
	}

}
