/*
 * Forwards any action event to the owner toolbar's fourth button by clicking it programmatically,
 * so both run the same handlers.
 */
package com.quarelia.pub;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClickTriggerListener implements ActionListener
{
	final ViewToolbar	owner;

	ClickTriggerListener( ViewToolbar owner )
	{
		this.owner = owner;

	}

	@Override
	public void actionPerformed( ActionEvent e )
	{
		owner.fourthButton.doClick();
	}
}
