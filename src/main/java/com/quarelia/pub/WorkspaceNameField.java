package com.quarelia.pub;

import javax.swing.JLabel;

/** The name of a workspace as a label (CanvasSizeDialog names the workspace by it): its title. */
final class WorkspaceNameField {

	private final WorkspacePanel workspace;
	private final JLabel label = new JLabel();

	WorkspaceNameField(WorkspacePanel workspace) {
		this.workspace = workspace;
	}

	/** The label, showing the workspace's title as it is now. */
	JLabel getLabel() {
		label.setText(workspace.getTitle());
		return label;
	}
}
