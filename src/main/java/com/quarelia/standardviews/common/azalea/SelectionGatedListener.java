package com.quarelia.standardviews.common.azalea;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/** 
 * An {@link ItemListener} which forwards events to its owner only while the owner's "all" radio button is selected. 
 */
class SelectionGatedListener implements ItemListener
{
	SelectionGatedListener(PosNegFilterOptions owner)
	{
		this.owner = owner;
	}

	final PosNegFilterOptions owner;
	
	@Override
	public void itemStateChanged(ItemEvent e) 
	{
		if (owner.allRadio.isSelected())
			owner.itemStateChanged(e);
	}
}
