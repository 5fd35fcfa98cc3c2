/*
 * Renders tree rows so that inner nodes show an arrow icon and their toString text, while leaf
 * rows are handed unchanged to the inherited model-node renderer.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ArrowIcon;
import com.quarelia.ModelNodeTreeCellRenderer;

import java.awt.Component;

import javax.swing.JTree;

class LegacyTreeCellRenderer extends ModelNodeTreeCellRenderer
{
	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
	{
		if (leaf == false)
		{
			// The arrow gets 1.0 when expanded and 0 when collapsed, at size 16, and a new icon is
			// built on every call; selected and hasFocus are not used for inner nodes because the
			// superclass is skipped.
			setIcon(new ArrowIcon(expanded==true ? 1.0f : 0f, 16));
			setText(value.toString());
			return this;
		}
		else
		{
			Component c = super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
			return c;
		}
	}
}
