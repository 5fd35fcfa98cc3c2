package com.quarelia.dm._legacy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

/**
 * The remove item of the item tree's menu: deletes the selected nodes once the user confirms.
 */
class RemoveActionListener implements ActionListener {
	final ItemTree target;
	final List<TreeElement> items;

	RemoveActionListener(final ItemTree target, final List<TreeElement> items) {
		this.target = target;
		this.items = items;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		target.confirmDeleteNodes(items, true);
	}
}
