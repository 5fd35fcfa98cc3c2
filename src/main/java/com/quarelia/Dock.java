package com.quarelia;

import com.quarelia.pub.WorkspacePanel;

/**
 * The dock of a project: the workspace panel that the project's window shows
 * docked, or hides again.
 */
public class Dock {

	private WorkspacePanel workspace;
	private boolean shown;

	public boolean canShow() {
		return !shown;
	}

	public boolean canHide() {
		return shown;
	}

	/**
	 * Show the workspace docked in the project's window.
	 *
	 * @param focus whether the workspace takes the focus
	 */
	public void show(ChangeSet project, boolean focus, WorkspacePanel workspace) {
		this.workspace = workspace;
		this.shown = true;
		workspace.setVisible(true);
		if (focus) {
			workspace.requestFocusInWindow();
		}
		workspace.revalidate();
	}

	public void hide(ChangeSet project) {
		shown = false;
		if (workspace != null) {
			workspace.setVisible(false);
			workspace.revalidate();
		}
	}
}
