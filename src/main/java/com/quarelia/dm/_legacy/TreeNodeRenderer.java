/*
 * Tree cell renderer that expects each node to be a TreeElement. It uses the node's string form as
 * both text and tooltip, and the node's own open or closed icon, falling back to the renderer's
 * default icon when the node supplies none.
 */
package com.quarelia.dm._legacy;

import com.quarelia.RowTooltipCellRenderer;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;

public class TreeNodeRenderer extends RowTooltipCellRenderer {
	@Override
	public Component getTreeCellRendererComponent(final JTree tree, final Object value, final boolean selected, final boolean expanded, final boolean leaf, final int row, final boolean hasFocus) {
		super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);

		// A value that is not a TreeElement fails here with a ClassCastException.
		final TreeElement node = (TreeElement) value;
		setText(value.toString());
		setToolTipText(value.toString());
		setForeground(selected ? getTextSelectionColor() : getTextNonSelectionColor());
		setIcon(iconFor(node, expanded));

		this.selected = selected;
		return this;
	}

	protected Icon iconFor(final TreeElement node, final boolean expanded) {
		Icon icon = null;
		if (expanded) {
			icon = node.getOpenIcon();
			if (icon == null) icon = getDefaultOpenIcon();
		} else {
			icon = node.getClosedIcon();
			if (icon == null) icon = getDefaultClosedIcon();
		}
		return icon;
	}

}
