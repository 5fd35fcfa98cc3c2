/*
 * Forwards each action event to the owner's action by calling perform, ignoring the event's
 * details.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionHandler3 implements ActionListener
{
	final ActionOwner owner;
	
	ActionHandler3(final ActionOwner k1)
	{
		this.owner = k1;
	}

	@Override
	public void actionPerformed(final ActionEvent e)
	{
		this.owner.action.perform();
	}
}
