package com.quarelia.dm._legacy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

/** The pin item of the tree's menu: keeps the chosen item's present name, which is then no longer made anew. */
class PinActionListener implements ActionListener {
	final ItemTree tree;
	final List<TreeElement> items;

	PinActionListener(final ItemTree tree, final List<TreeElement> items) {
		this.tree = tree;
		this.items = items;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		for (final TreeElement item : items) {
			item.userDefinedName = true;
			tree.notifyNodeChanged(item);
		}
	}
}
