/*
 * Action that opens the given resource in its document panel, but only after the panel's
 * save-changes confirmation returns true.
 */
package com.quarelia;

import java.awt.event.ActionEvent;

import com.quarelia.util.res.Resource;

class EnabledAction extends BaseAction
{
	final Resource column;
	final DocumentPanel owner;

	EnabledAction(DocumentPanel owner, String text, Resource column)
	{
		super(text);
		this.owner = owner;
		this.column = column;
	}

	public void actionPerformed(ActionEvent e) {
		if (!owner.confirmSaveChanges()) return;
		owner.confirmAndOpen(column);
	}

}
