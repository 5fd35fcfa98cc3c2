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
        afterClose();
    }

    /** Runs after each close; subclasses add their follow-up work. */
    protected void afterClose()
    {
    }

    /** Whether a retrieved update is applied at once (subclasses decide from their options). */
    protected boolean shouldApplyImmediately()
    {
        return false;
    }

    /** Whether the user is told about a retrieved update. */
    protected boolean shouldNotify()
    {
        return true;
    }
}
