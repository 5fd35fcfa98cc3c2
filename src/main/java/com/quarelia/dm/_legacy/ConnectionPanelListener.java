/*
 * Refreshes the owning connection panel on every item state change, whether an item was selected
 * or deselected.
 */
package com.quarelia.dm._legacy;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ConnectionPanelListener implements ItemListener
{
	final ConnectionPanel owner;

	ConnectionPanelListener(ConnectionPanel owner)
	{
		this.owner=owner;
	}

	@Override
	public void itemStateChanged(ItemEvent e)
	{
		owner.refresh();
	}
}
