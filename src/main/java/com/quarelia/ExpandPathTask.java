package com.quarelia;

import javax.swing.tree.TreePath;

/**
 * A task expanding the first of the given tree paths.
 */
class ExpandPathTask implements Runnable {
	
	final TreeNodeTransferHandler tree;
	final TreePath[] paths;

	ExpandPathTask(TreeNodeTransferHandler tree, TreePath[] paths) {
		this.tree = tree;
		this.paths = paths;
	}
	
	public void run() {
		TreePath path = paths[0];
		tree.tree.expandPath(path);
	}
	
}
