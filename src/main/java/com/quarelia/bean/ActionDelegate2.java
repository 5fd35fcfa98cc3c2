/*
 * Forwards every action event to the owning ObjectPicker's createNew, ignoring the event's
 * contents.
 */
package com.quarelia.bean;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDelegate2 implements ActionListener
{
	final ObjectPicker owner;
	
	ActionDelegate2(final ObjectPicker owner)
	{
		super();
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed(final ActionEvent e)
	{
		owner.createNew();
	}
}
