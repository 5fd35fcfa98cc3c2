/*
 * Menu action that, each time it fires, asks the owning context menu to clear its views, passing
 * true.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshAction implements ActionListener
{
	final ViewContextMenu owner;

	RefreshAction(final ViewContextMenu owner)
	{
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent e)
	{
		owner.clearViews(true);
	}
}
