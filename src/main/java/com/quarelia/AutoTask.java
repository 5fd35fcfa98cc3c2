package com.quarelia;

import com.quarelia.pub.WorkspacePanel;

/**
 * The task that the start runs on the workspace that it opened, when its option is given (StartupWindowListener).
 */
public abstract class AutoTask {

	/**
	 * Runs the task on the given workspace panel.
	 * @param panel The <code>{@link WorkspacePanel}</code> to run on
	 */
	public abstract void run(WorkspacePanel panel);

	/**
	 * The current instance. 
	 */
	public static AutoTask instance = null;
}
