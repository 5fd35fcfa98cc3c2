/*
 * Closes the owner's overlay, reading the field at trigger time so whichever overlay is open then
 * is the one closed.
 */
package com.quarelia.dm._legacy;

import com.quarelia.BaseAction;

import java.awt.event.ActionEvent;

/**
 * Closes the overlay if one is open.
 */
class CloseAction extends BaseAction
{
	final DragOverlaySupport owner;

	CloseAction( DragOverlaySupport owner, String actionId)
	{
		super(actionId);

		this.owner = owner;
	}

	@Override
	public void actionPerformed( ActionEvent e)
	{
		// With no overlay open, the action does nothing.
		if (owner.overlay != null)
			owner.overlay.close();
	}
}
