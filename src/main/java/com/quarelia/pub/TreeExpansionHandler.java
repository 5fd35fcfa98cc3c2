package com.quarelia.pub;

import com.quarelia.util.StackTrace;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Follows the hot path of the sampled stacks: when the user opens a node, its busiest child is opened too (and so on
 * down the tree), while the tree is not being rebuilt.
 */
class TreeExpansionHandler implements TreeExpansionListener {
	final ItemTree tree;

	TreeExpansionHandler(ItemTree tree) {
		this.tree = tree;
	}

	@Override
	public void treeExpanded(TreeExpansionEvent event) {
		if(tree.refreshing) return;
		TreePath path = event.getPath();
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
		if(!(node.getUserObject() instanceof StackTrace)) return;
		StackTrace hottest = ((StackTrace) node.getUserObject()).getHottestChild();
		if(hottest == null) return;
		for(int i = 0; i < node.getChildCount(); ++i) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt(i);
			if(child.getUserObject() == hottest) {
				if(!child.isLeaf()) tree.expandPath(path.pathByAddingChild(child));
				break;
			}
		}
	}

	@Override
	public void treeCollapsed(TreeExpansionEvent event) {
	}
}
