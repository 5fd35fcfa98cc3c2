package com.quarelia;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Run after a node was added to a {@link NodeTree}: opens the folders down to the new node, selects it and scrolls
 * it into view.
 */
class ExpandNodeRunnable implements Runnable {

	final NodeTree tree;
	final DefaultTreeModel model;
	final javax.swing.tree.TreeNode node;

	ExpandNodeRunnable(NodeTree tree, DefaultTreeModel model, javax.swing.tree.TreeNode node) {
		this.tree = tree;
		this.model = model;
		this.node = node;
	}

	@Override
	public void run() {
		TreePath path = new TreePath(model.getPathToRoot(node));
		if (path.getParentPath() != null) {
			tree.expandPath(path.getParentPath());
		}
		tree.setSelectionPath(path);
		tree.scrollPathToVisible(path);
	}
}
