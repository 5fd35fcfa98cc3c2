package com.quarelia.dm._legacy;

import com.quarelia.BaseAction;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

/**
 * Re-applies the controller's selected items when no overlay is open and the selection is not
 * empty.
 */
class SyncAction extends BaseAction
{
	final DragOverlaySupport owner;

	SyncAction( DragOverlaySupport owner, String actionId)
	{
		super(actionId);

		this.owner = owner;
	}

	@Override
	public void actionPerformed( ActionEvent e)
	{
		ArrayList<ConnectorNode> selection = owner.panel.getController().getSelectedNodes();
		if (owner.overlay == null && selection.size() > 0)
		{
			owner.panel.getController().setSelection(selection, true);
		}
	}
}
