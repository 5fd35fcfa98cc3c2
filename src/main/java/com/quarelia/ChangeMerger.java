package com.quarelia;

import com.quarelia.pub.WorkspacePanel;

public class ChangeMerger
{
    /** Brings the views of a fetched change set up to date: each workspace that shows it refreshes its content. */
    public static void refresh(ChangeSet changes)
    {
        for (WorkspacePanel workspace : new java.util.ArrayList<WorkspacePanel>(changes.workspaces))
        {
            workspace.refreshContent();
        }
    }
}
