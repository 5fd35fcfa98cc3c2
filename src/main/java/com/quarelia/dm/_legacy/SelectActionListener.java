package com.quarelia.dm._legacy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.tree.TreePath;

/** The select item of the tree's menu: selects the chosen nodes in the tree. */
class SelectActionListener implements ActionListener {
	final ItemTree tree;
	final List<TreeElement> items;

	SelectActionListener(final ItemTree tree, final List<TreeElement> items) {
		this.tree = tree;
		this.items = items;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		final TreePath[] paths = new TreePath[items.size()];
		for (int i = 0; i < paths.length; i++) {
			paths[i] = tree.getNodePath(items.get(i));
		}
		tree.setSelectionPaths(paths);
	}
}
