package com.quarelia;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;

/**
 * The cell renderer of a {@link NodeTree}: shows each {@link TreeNode} with its label, as its tooltip too, and the
 * leaf icon for a leaf node, the open or closed folder icon for a folder node. Other nodes render as in
 * {@link IconTreeCellRenderer}.
 */
public class IconSource extends IconTreeCellRenderer {

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
			boolean leaf, int row, boolean hasFocus) {
		if (!(value instanceof TreeNode)) {
			return super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		}
		TreeNode node = (TreeNode) value;
		this.selected = selected;
		this.hasFocus = hasFocus;
		setText(node.getLabel());
		setToolTipText(node.getLabel());
		setForeground(selected ? getTextSelectionColor() : getTextNonSelectionColor());
		setIcon(iconFor(node, expanded));
		setEnabled(tree.isEnabled());
		setComponentOrientation(tree.getComponentOrientation());
		return this;
	}

	/** The icon of a node of a {@link NodeTree}. */
	Icon iconFor(TreeNode node, boolean expanded) {
		if (node.leaf) {
			return getLeafIcon();
		}
		return expanded ? getOpenIcon() : getClosedIcon();
	}
}
