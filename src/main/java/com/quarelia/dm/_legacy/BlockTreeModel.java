/*
 * Tree model that links a child entry by adding it to its parent, and shows a BlockEntry by its
 * block and any other entry by its display name.
 */
package com.quarelia.dm._legacy;

import com.quarelia.AbstractFactory;
import com.quarelia.NodeTreeModel;

import javax.swing.tree.TreeNode;

class BlockTreeModel extends NodeTreeModel {
	BlockTreeModel(AbstractFactory blockFactory) {
		super(blockFactory);
	}
	protected void attachNode(TreeEntry parent, TreeEntry child) {
		parent.addChild(child);
	}
	protected Object getDisplayValue(TreeEntry node) {
		if (node instanceof BlockEntry) {
			return ((BlockEntry) node).block;
		} else {
			return node.displayName;
		}
	}
	@Override
	protected Object getDisplayValue(TreeNode node) {
		// The TreeNode overrides cast and forward to the TreeEntry versions; a node of another
		// type throws ClassCastException.
		return getDisplayValue((TreeEntry) node);
	}
	@Override
	protected void attachNode(TreeNode parent, TreeNode child) {
		attachNode((TreeEntry) parent, (TreeEntry) child);
	}
}
