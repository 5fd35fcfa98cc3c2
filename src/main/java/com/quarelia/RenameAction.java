package com.quarelia;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.TreePath;

/**
 * The rename button of a {@link NodeTree}: starts editing the label of the selected node in place, as the
 * tree's context menu does for the node that was clicked.
 */
class RenameAction implements ActionListener {

	final NodeTree tree;
	final Component parent;

	RenameAction(NodeTree tree, Component parent) {
		this.tree = tree;
		this.parent = parent;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		TreePath path = tree.getSelectionPath();
		if (path != null) {
			tree.startEditingAtPath(path);
		}
	}
}
