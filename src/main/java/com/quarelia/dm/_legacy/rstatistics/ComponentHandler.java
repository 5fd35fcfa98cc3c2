package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.pub.WorkspacePanel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The statistics menu's first item: asks for the saved scripts and runs them on the selection of the menu's workspace. */
class ComponentHandler implements ActionListener {

	final RStatisticsMenu owner;
	final Component component;

	ComponentHandler(RStatisticsMenu owner, Component component) {
		this.owner = owner;
		this.component = component;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (component instanceof WorkspacePanel) {
			final WorkspacePanel workspace = (WorkspacePanel) component;
			StatisticsController.INSTANCE.run(workspace::getSelection, StatisticsController.INSTANCE.getChoice());
		}
	}
}
