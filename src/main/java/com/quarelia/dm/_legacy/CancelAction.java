package com.quarelia.dm._legacy;

import com.quarelia.BaseAction;

import java.awt.event.ActionEvent;

/**
 * Cancels the drag that the overlay of a flow panel is doing, if one is.
 */
class CancelAction extends BaseAction
{
	final DragOverlaySupport owner;

	CancelAction( DragOverlaySupport owner, String actionId)
	{
		super(actionId);

		this.owner = owner;
	}

	@Override
	public void actionPerformed( ActionEvent e)
	{
		if (owner.overlay != null)
			owner.overlay.close();
	}
}
