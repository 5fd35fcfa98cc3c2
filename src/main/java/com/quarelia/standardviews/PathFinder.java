package com.quarelia.standardviews;

public interface PathFinder {

	TreeNode2 getRoot();

	TreeNode2[] findPath(TreeNode2 from, int delta, boolean includeIntermediate);

	int indexAt(TreeNode2 node, int point);

}
