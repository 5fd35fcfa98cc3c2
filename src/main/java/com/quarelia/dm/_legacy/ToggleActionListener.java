package com.quarelia.dm._legacy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

/** The toggle item of the tree's menu: gives the chosen item its generated name back, made anew from now on. */
class ToggleActionListener implements ActionListener {
	final ItemTree tree;
	final List<TreeElement> items;

	ToggleActionListener(final ItemTree tree, final List<TreeElement> items) {
		this.tree = tree;
		this.items = items;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		for (final TreeElement item : items) {
			if (item instanceof ItemNode) {
				item.userDefinedName = false;
				((ItemNode) item).updateDisplayName(tree);
			}
		}
	}
}
