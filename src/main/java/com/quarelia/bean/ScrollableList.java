/*
 * Sizes the scroll viewport from the owner's expand toggle. When the toggle is selected, the
 * viewport is at least 800 by 300; otherwise the width is capped at 400 and the height is left as
 * computed.
 */
package com.quarelia.bean;

import java.awt.Dimension;

import javax.swing.JList;

class ScrollableList extends JList
{
	final ItemListPanel owner;
	
	ScrollableList(ItemListPanel o)
	{
        owner = o;
	}
	
    public Dimension getPreferredScrollableViewportSize()
    {
    	final Dimension r = super.getPreferredScrollableViewportSize();
        if (owner.expandToggle != null && owner.expandToggle.isSelected())
        {
            r.width = Math.max(r.width, 800);
            r.height = Math.max(r.height, 300);
        } else
            r.width = Math.min(r.width, 400);
        return r;
    }
}
