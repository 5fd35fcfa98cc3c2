package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Removes the guidelines of both axes of the owner's view, once the user confirms it.
 */
class GuidelinesListener implements ActionListener
{
	final ViewContextMenu owner;

	GuidelinesListener(final ViewContextMenu owner)
	{
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent e)
	{
		owner.resetViews(true);
	}
}
