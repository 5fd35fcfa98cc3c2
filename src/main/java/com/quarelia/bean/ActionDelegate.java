/*
 * Forwards every action event to the owning ItemListPanel's sortItems, ignoring the event's
 * contents.
 */
package com.quarelia.bean;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDelegate implements ActionListener
{
	final ItemListPanel owner;

	ActionDelegate(final ItemListPanel owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent e)
	{
		owner.sortItems();
	}
}
