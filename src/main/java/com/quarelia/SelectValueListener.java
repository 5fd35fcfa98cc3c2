package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An entry of a mode list's "add" menu: adds the chosen mode item to the list and selects it.
 */
class SelectValueListener implements ActionListener
{
	final ModeListPanel owner;
	final ModeItemOwner<?> property;

	SelectValueListener(ModeListPanel owner, ModeItemOwner<?> property)
	{
		this.owner = owner;
		this.property = property;
	}

	@Override
	public void actionPerformed(ActionEvent ev)
	{
		owner.selectItem(property);
	}
}
