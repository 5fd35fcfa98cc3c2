/*
 * Gathers the TreeNode2 items tied to one StronglyConnectedComponents instance. contains tests
 * membership with a linear equals scan of the list.
 */
package com.quarelia.util;

import java.util.ArrayList;

class ItemList {

	final StronglyConnectedComponents components;

	final ArrayList<TreeNode2> items = new ArrayList<TreeNode2>();

	ItemList(StronglyConnectedComponents stronglyConnectedComponents) {
		components = stronglyConnectedComponents;
	}

	boolean contains(TreeNode2 graphNode2) {
		return this.items.contains(graphNode2);
	}

}
