/*
 * On each action, recomputes the item's value from the panel's context, replaces its cached value,
 * then refreshes the panel to show it.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ValueUpdateListener implements ActionListener
{
	final ModeListPanel _parent;
	final ModeItemOwner _item;

	ValueUpdateListener(ModeListPanel parent, ModeItemOwner item)
	{
		_parent = parent;
		_item = item;
	}

	@Override
	public void actionPerformed(ActionEvent ev)
	{
		_parent.cache.put(_item, _item.createValue(_parent.context));
		_parent.refresh();
	}
}
