package com.quarelia.dm._legacy;

import com.quarelia.bean.CopyMarker;

/**
 * A leaf of a tree that shows a label (its display name), and knows the item that holds it while it is in the tree
 * (see {@link PendingTreeItem}).
 */
public abstract class LabelTreeItem extends TreeElement {

	/** The item that holds this one in the tree; null while it is in none. */
	protected TreeElement parentItem;

	protected LabelTreeItem(String label) {
		super(label);
	}

	protected LabelTreeItem(LabelTreeItem source, CopyMarker marker) {
		super(source, marker);
	}

	/** Takes the label and the other fields of a tree element from the source. */
	protected void copyLabelFrom(LabelTreeItem source) {
		copyTreeElementFields(source);
	}

	@Override
	public void setParent(TreeElement parent) {
		super.setParent(parent);
		this.parentItem = parent;
	}

	/** The item leaves the tree: it is held by no item any more. */
	public void dispose() {
		setParent(null);
	}

	@Override
	public boolean getAllowsChildren() {
		return false;
	}
}
