package com.quarelia.dm._legacy;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.NestedFilter;
import com.quarelia.util.ContextException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.Icon;
import javax.swing.tree.TreeNode;

/**
 * An entry of the tree of items (a folder of bookmarks such as BookmarkFolder, a block): a bean with the name it
 * shows, that holds the entries under it as a node of the tree (BlockTreeModel attaches them with addChild).
 */
public abstract class TreeEntry extends Bean implements TreeNode {

	public String displayName;

	private TreeEntry parent;

	private List<TreeEntry> children = new ArrayList<TreeEntry>();

	public TreeEntry() {
	}

	public TreeEntry(String displayName) {
		this.displayName = displayName;
	}

	public TreeEntry(TreeEntry copyFrom, CopyMarker marker) {
		this.displayName = copyFrom.displayName;
	}

	protected void copyFields(TreeEntry copyFrom) {
		super.copyFields(copyFrom);
		this.displayName = copyFrom.displayName;
	}

	public abstract Icon getSmallIcon();

	public abstract Icon getLargeIcon();

	public abstract String getSubtitle();

	/** The entries under this one that the tree shows. */
	public abstract List listChildren(ItemTree tree) throws ContextException;

	/** The bookmarked items that this entry holds. */
	protected abstract Collection<ItemNode> loadBookmarks() throws Exception;

	/** Puts the entry under this one. */
	public void addChild(TreeEntry child) {
		child.parent = this;
		children.add(child);
	}

	@Override
	public boolean equalsFiltered(Bean obj, NestedFilter filterForNested) {
		if (!super.equalsFiltered(obj, filterForNested)) {
			return false;
		}
		return equalNames((TreeEntry) obj);
	}

	@Override
	public boolean equalsDeep(Bean obj) {
		if (!super.equalsDeep(obj)) {
			return false;
		}
		return equalNames((TreeEntry) obj);
	}

	private boolean equalNames(TreeEntry other) {
		return displayName == null ? other.displayName == null : displayName.equals(other.displayName);
	}

	@Override
	public TreeNode getChildAt(int childIndex) {
		return children.get(childIndex);
	}

	@Override
	public int getChildCount() {
		return children.size();
	}

	@Override
	public TreeNode getParent() {
		return parent;
	}

	@Override
	public int getIndex(TreeNode node) {
		return children.indexOf(node);
	}

	@Override
	public boolean getAllowsChildren() {
		return true;
	}

	@Override
	public boolean isLeaf() {
		return children.isEmpty();
	}

	@Override
	public Enumeration<? extends TreeNode> children() {
		return Collections.enumeration(children);
	}

	@Override
	public String toString() {
		return displayName;
	}
}
