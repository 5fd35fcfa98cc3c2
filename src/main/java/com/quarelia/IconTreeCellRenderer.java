/*
 * Tree cell renderer: the base renderer prepares the label, then each node's toString becomes both
 * its text and its tooltip, and the icon comes from the node, falling back to the renderer's
 * defaults.
 */
package com.quarelia;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;

import com.quarelia.bean.GuardToken;

public class IconTreeCellRenderer extends RowTooltipCellRenderer
{	
	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
	{
		super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		
		final int guard = NamedTreeNode.computeCheckValue();
		
		// Every value must be a NamedTreeNode, or this cast throws.
		final NamedTreeNode node = (NamedTreeNode) value;		
		this.setText(value.toString());			
		this.setToolTipText(value.toString());	
		this.setForeground( this.selected ? this.getTextSelectionColor() : this.getTextNonSelectionColor());
		this.setIcon( this.chooseIcon(node, expanded) );
		this.selected = selected;
		if(guard != 0) GuardToken.record(new String[3]);
		return this;
	}
	
	/**
	 * When the node supplies no icon, the default open icon is used if the node is expanded and
	 * the default closed icon otherwise.
	 */
	protected Icon chooseIcon(NamedTreeNode node, boolean expanded)
	{
		Icon icon = null;
	
		if ( expanded )
		{
			icon = node.getLeafIcon();
			if ( icon == null )
			{
				icon = getDefaultOpenIcon();
			}				
		}
		else
		{
			icon = node.getOpenIcon();
			if ( icon == null )
			{
				icon = this.getDefaultClosedIcon();
			}						
		}
		return icon;
	}
}
