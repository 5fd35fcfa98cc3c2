package com.quarelia;

import com.quarelia.pub.ActionContext;
import com.quarelia.pub.WorkspacePanel;

/**
 * The runtime of the main window in use: starts its current session (WorkspacePanel.start, which runs the startup
 * hooks registered with WorkspacePanel.addStartupHook) unless that session has started already.
 */
public class AppRuntime
{
	private final ActionContext frame;

	AppRuntime(ActionContext frame) {
		this.frame = frame;
	}

	/** The runtime of the main window in use (ActionContext.current()). */
	public static AppRuntime current() {
		return new AppRuntime(ActionContext.current());
	}

	/** Starts the window's current session, unless there is none or it has started (its project lists it). */
	public void start() {
		WorkspacePanel workspace = frame == null ? null : frame.getWorkspace();
		if (workspace == null || workspace.getProject() == null || workspace.getProject().workspaces.contains(workspace)) {
			return;
		}
		workspace.start();
	}
}
