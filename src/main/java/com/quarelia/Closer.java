package com.quarelia;

import com.quarelia.pub.WorkspacePanel;

public class Closer
{
    private int closeCount;
    private TaskQueue taskQueue;
    private WorkspacePanel workspacePanel;

    public Closer(TaskQueue taskQueue, WorkspacePanel workspacePanel)
    {
        this.taskQueue = taskQueue;
        this.workspacePanel = workspacePanel;
    }

    public void close()
    {
        closeCount++;
    }
}
