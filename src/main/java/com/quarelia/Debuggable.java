package com.quarelia;

import com.quarelia.pub.WorkspacePanel;

/**
 * A task handler that can write what it knows to the log when it can't handle a workspace (the task
 * queue asks it in debug mode).
 */
public interface Debuggable {

	void dumpDebugInfo(WorkspacePanel wsp);
}
