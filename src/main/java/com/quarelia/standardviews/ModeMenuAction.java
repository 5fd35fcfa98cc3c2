/*
 * Responds to every menu action by calling refresh on the controller from
 * menuButton.owner.getController2(); the event itself is ignored.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModeMenuAction implements ActionListener
{
	final ModeMenuButton menuButton;

	ModeMenuAction(ModeMenuButton menuButton)
	{
		this.menuButton = menuButton;
	}

	@Override
	public void actionPerformed(ActionEvent ae)
	{
		menuButton.owner.getController2().refresh();
	}
}
