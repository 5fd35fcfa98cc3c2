package com.quarelia;

import javax.swing.tree.TreeNode;

/**
 * The model of a tree whose nodes a factory makes for the items (BlockTreeModel): a subclass says how a child node is
 * put under its parent and what value a node shows.
 */
public abstract class NodeTreeModel {

	/** What makes the node for an item. */
	protected final AbstractFactory factory;

	protected NodeTreeModel(AbstractFactory factory) {
		this.factory = factory;
	}

	/** The value the node shows. */
	protected abstract Object getDisplayValue(TreeNode node);

	/** Puts the child node under the parent node. */
	protected abstract void attachNode(TreeNode parent, TreeNode child);
}
