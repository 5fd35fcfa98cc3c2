package com.quarelia.dm._legacy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The time-limit item of a block's menu: edits the block's own time limit for reaching its URLs
 * (see {@link ItemContextMenu#editUrlTimeoutOverride}).
 */
class PanelItemListener implements ActionListener {
	final FlowPanel panel;
	final ConnectorNode item;

	PanelItemListener(FlowPanel panel, ConnectorNode item) {
		this.panel = panel;
		this.item = item;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ItemContextMenu.editUrlTimeoutOverride(panel, item.getNode());
	}
}
