package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ValueUpdateListener implements ActionListener
{
	final ModeItemListPanel _parent;
	final ModeItemOwner _item;

	ValueUpdateListener(ModeItemListPanel parent, ModeItemOwner item)
	{
		_parent = parent;
		_item = item;
	}

	@Override
	public void actionPerformed(ActionEvent ev)
	{
		_parent._cache.put(_item, _item.getValueFor(_parent.context));
		_parent.refresh();
	}
}
