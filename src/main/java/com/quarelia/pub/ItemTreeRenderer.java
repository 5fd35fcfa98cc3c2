package com.quarelia.pub;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Draws a node of the sampled-stack tree: its frame's label with its sample counts (the node's text), in the tree's
 * font.
 */
class ItemTreeRenderer extends DefaultTreeCellRenderer {
	final ItemTree tree;

	ItemTreeRenderer(ItemTree tree) {
		this.tree = tree;
	}

	@Override
	public Component getTreeCellRendererComponent(JTree t, Object value, boolean selected, boolean expanded,
			boolean leaf, int row, boolean hasFocus) {
		super.getTreeCellRendererComponent(t, value, selected, expanded, leaf, row, hasFocus);
		setFont(tree.getFont());
		return this;
	}
}
