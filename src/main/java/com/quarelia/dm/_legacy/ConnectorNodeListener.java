/*
 * Toggles the owning connector node's active flag on each action event by setting the negation of
 * its current state.
 */
package com.quarelia.dm._legacy;

import java.awt.event.ActionListener;

class ConnectorNodeListener implements ActionListener
{
	final ConnectorNode owner;

	ConnectorNodeListener(ConnectorNode owner)
	{
		this.owner=owner;
	}
	@Override
	public void actionPerformed(java.awt.event.ActionEvent e)
	{
		owner.setActive(!owner.isActive());
	}
}
