/*
 * On each click, gets the current choice from RIGHT_TAG's server controller and runs it on the
 * selection of the workspace panel's owner.
 */
package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.pub.WorkspacePanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MenuItemListener implements ActionListener {

	final WorkspacePanel context;
	final RStatisticsMenu owner;

	/**
	 * The parameters are assigned crosswise: the menu is stored as owner and the workspace panel
	 * as context.
	 */
	MenuItemListener(RStatisticsMenu Context, WorkspacePanel owner) {
		this.owner = Context;
		context = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		SelectionChoice choice = RIGHT_TAG.serverController.getChoice();
		RIGHT_TAG.serverController.run(context.getOwner().selection,
				choice);
	}
}
