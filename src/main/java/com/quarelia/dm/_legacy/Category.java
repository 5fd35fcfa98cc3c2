package com.quarelia.dm._legacy;

import java.util.List;

import javax.swing.tree.TreeNode;

/**
 * A node of the item tree whose children are loaded when it is first opened.
 */
public interface Category extends TreeNode {

	/** Loads the children of this node into the tree; returns them. */
	List<?> loadChildren(ItemTree tree);

	boolean isLoaded();

	boolean isLoading();

	boolean isExpanded();

	/** Called when the tree closes this node. */
	void onCollapsed();
}
