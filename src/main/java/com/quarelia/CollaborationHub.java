/*
 * Holds the workspace panel given to attach, along with an enabled flag.
 */
package com.quarelia;

import com.quarelia.pub.WorkspacePanel;

public class CollaborationHub
{
    private WorkspacePanel attachWorkspacePanel;
    private boolean enabled;

    public void attach(WorkspacePanel workspacePanel)
    {
        // A later call replaces the panel stored by an earlier one.
        this.attachWorkspacePanel = workspacePanel;
    }

    public boolean isEnabled()
    {
        return enabled;
    }
}
