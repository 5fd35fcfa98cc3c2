package com.quarelia.dm._legacy;

import com.quarelia.bean.CopyMarker;

/**
 * An item of the item tree that is read from outside the tree, as {@link ItemTree#importItem(ImportSource)} adds it
 * (the value of a {@link ValueTimestamp}): a library file's item ({@link SourceItem}).
 */
public abstract class TreeNode<T extends BlockBase> extends ItemNode<T> {

	protected TreeNode() {
	}

	protected TreeNode(String name) {
		super(name);
	}

	protected TreeNode(TreeNode<T> copyFrom, CopyMarker marker) {
		super(copyFrom, marker);
	}
}
