/*
 * Swing action listener that, each time it fires, passes the component, table, index and key it
 * was built with to ViewSettingEditor.chooseValue; the event itself is ignored, and the owning
 * MenuItemFactory is stored alongside them.
 */
package com.quarelia.standardviews.common;

import com.quarelia.DataTable2;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionHandler2 implements ActionListener
{
    final Component component;
	final DataTable2 target;
	final int index;
	final String key;
	final MenuItemFactory owner;
	
	ActionHandler2(MenuItemFactory owner,Component component, DataTable2 target, int index, String key)
	{
	    this.owner = owner;
		this.component = component;
		this.target = target;
		this.index = index;
		this.key = key;
	}
	
	@Override
	public void actionPerformed(ActionEvent event)
	{
		ViewSettingEditor.chooseValue(component,target,index,key);
	}
}
