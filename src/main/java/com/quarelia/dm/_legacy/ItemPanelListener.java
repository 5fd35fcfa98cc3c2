package com.quarelia.dm._legacy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Moves the item's block and the blocks downstream of it into a new group block (see {@link ModelManager#groupNodes}).
 */
class ItemPanelListener implements ActionListener {
	final ConnectorNode item;
	final FlowPanel panel;

	ItemPanelListener(ConnectorNode item, FlowPanel panel) {
		this.item = item;
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.getSource().groupNodes(item.getNode());
	}
}
