/*
 * Forwards each AWT item event to its target's onItemStateChanged, dropping the event itself.
 */
package com.quarelia.dm._legacy;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemChangeRelay implements ItemListener
{
	ItemChangeRelay(ItemChangeTarget target)
	{
		this.owner = target;
	}
	@Override
	public void itemStateChanged(ItemEvent e)
	{
		owner.onItemStateChanged();
	}
	final ItemChangeTarget owner;
}
