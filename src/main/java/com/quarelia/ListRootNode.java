package com.quarelia;

/**
 * The node factory of a {@link CheckableListPanel}'s tree: each item of the list gets a
 * {@link CheckableTreeNode}, whose check state the panel keeps.
 */
class ListRootNode implements NodeFactory<CheckableTreeNode> {

	ListRootNode(CheckableListPanel<?> owner) {
	}

	@Override
	public CheckableTreeNode createNode(Object item) {
		return new CheckableTreeNode(item);
	}
}
