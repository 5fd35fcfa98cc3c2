/*
 * Renders list cells with the default renderer, but disables cells whose item in the owner's items
 * list is Checkable and active. The item is looked up by row index in owner.items, so that list
 * must line up with the list's model.
 */
package com.quarelia.bean;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

class ListRenderer extends DefaultListCellRenderer
{
	final ItemListPanel owner;
	
	ListRenderer(ItemListPanel o)
	{
        owner = o;
	}
	
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        Object item = owner.items.get(index);
        if (item instanceof Checkable)
            if (((Checkable)item).isActive())
            {
                setEnabled(false);
                return this;
            }
       	// Enabled is set explicitly because the one renderer component is reused for every row,
       	// and an earlier disabled row would otherwise leave it disabled.
       	setEnabled(true);
        return this;
	}
}
