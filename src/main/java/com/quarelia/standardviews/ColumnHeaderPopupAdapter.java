/*
 * Mouse adapter that opens the owner's column-header popup menu at the clicked point, but only for
 * clicks the platform reports as popup triggers.
 */
package com.quarelia.standardviews;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ColumnHeaderPopupAdapter extends MouseAdapter
{
	final ColumnHeaderPanel owner;

	ColumnHeaderPopupAdapter(ColumnHeaderPanel owner)
	{
		this.owner = owner;
	}
	
	public void mouseClicked(final MouseEvent e)
	{
		if (!e.isPopupTrigger())
			return;
		owner.showPopupMenu(e.getComponent(), e.getPoint());
	}

}
