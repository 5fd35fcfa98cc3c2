/*
 * Leaf node of a tree panel, taking its name and icon from the panel for the item it wraps.
 */
package com.quarelia;

import java.util.List;

import javax.swing.Icon;

class ItemNode extends NamedTreeNode implements IItemNode {

	final AbstractTreePanel source;
	private Object item;

	public ItemNode(AbstractTreePanel source, Object item) {
		this.source = source;
		this.item = item;
		setName(source.getLabel(item));
	}

	/* (non-Javadoc)
	 * @see com.quarelia.IItemNode#getItem()
	 */
	@Override
	public Object getItem() {
		return item;
	}

	@Override
	public List<NamedTreeNode> getChildren() {
		// Returns null, not an empty list, for this leaf.
		return null;
	}

	@Override
	public Icon getLeafIcon() {
		return source.getIcon(item);
	}

	/**
	 * The same panel icon is used whether the node is drawn as a leaf or as open.
	 */
	@Override
	public Icon getOpenIcon() {
		return source.getIcon(item);
	}
}
