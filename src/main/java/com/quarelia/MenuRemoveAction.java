package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.tree.TreePath;

/**
 * The remove entry of a {@link NodeTree}'s context menu: asks to confirm, then removes the node
 * that was clicked.
 */
class MenuRemoveAction implements ActionListener {

	final NodeTree tree;
	final MouseEvent event;
	final TreePath path;

	MenuRemoveAction(NodeTree tree, MouseEvent event, TreePath path) {
		this.tree = tree;
		this.event = event;
		this.path = path;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		TreeNode node = (TreeNode) path.getLastPathComponent();
		tree.removeNodes(event.getComponent(), node.getLabel(), path);
	}
}
