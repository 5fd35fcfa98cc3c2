package com.quarelia.standardviews;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeNode;

/**
 * Draws the nodes of a {@link HierarchyEditor}: its groups in bold, their items and the unfiled ones plain.
 */
class HierarchyCellRenderer extends DefaultTreeCellRenderer {

	final HierarchyEditor editor;

	HierarchyCellRenderer(HierarchyEditor editor) {
		this.editor = editor;
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		boolean group = value instanceof TreeNode && editor.isGroup((TreeNode) value);
		setFont(tree.getFont().deriveFont(group ? Font.BOLD : Font.PLAIN));
		return this;
	}
}
