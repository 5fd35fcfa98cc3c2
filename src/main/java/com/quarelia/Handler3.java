package com.quarelia;

import com.quarelia.pub.WorkspacePanel;

public abstract class Handler3 {

	/**
	 * Handles the given workspace panel.
	 * @param panel The <code>{@link WorkspacePanel}</code> to handle
	 */
	public abstract void handle(WorkspacePanel panel);
	
	/**
	 * The current instance. 
	 */
	public static Handler3 current = null;
	
}
