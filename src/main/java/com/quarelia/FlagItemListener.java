/*
 * On every item event, whether a selection or a deselection, copies the checkbox state into the
 * project flag and then resets the host view so it shows the new setting.
 */
package com.quarelia;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class FlagItemListener implements ItemListener
{
	FlagItemListener(TunnelControls owner)
	{
		this.owner = owner;
	}

	public void itemStateChanged(ItemEvent e)
	{
		Constants.setFlag(owner.host.project, owner.flagCheck.isSelected());
		owner.host.resetView();
	}

	final TunnelControls owner;
}
