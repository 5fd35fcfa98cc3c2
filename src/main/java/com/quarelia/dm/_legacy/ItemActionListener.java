package com.quarelia.dm._legacy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ItemActionListener implements ActionListener {
	final ItemTree target;
	final LeafHolder item;

	final ConnectorNode node;
	final FlowPanel panel;

	ItemActionListener(final ItemTree adaptee, final LeafHolder item2) {
		target = adaptee;
		item = item2;
		node = null;
		panel = null;
	}

	ItemActionListener(ConnectorNode item, FlowPanel panel) {
		this.target = null;
		this.item = null;
		this.node = item;
		this.panel = panel;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		if (target != null) {
			target.addNodeFromHolder(item);
		} else {
			BlockDescriptor buildBlock = this.node.getNode().getFactory().build(this.node.getNode());
			this.panel.getBlocks().addBlock(buildBlock).apply();
		}
	}
}
