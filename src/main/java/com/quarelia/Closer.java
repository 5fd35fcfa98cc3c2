package com.quarelia;

import com.quarelia.pub.WorkspacePanel;

public class Closer
{
    private int closeCount;
    private float delay = 0.5f;
    private TaskQueue taskQueue;
    private WorkspacePanel workspacePanel;

    public Closer(TaskQueue taskQueue, WorkspacePanel workspacePanel)
    {
        this.taskQueue = taskQueue;
        this.workspacePanel = workspacePanel;
    }

    /** The delay that the delay dialog shows and sets (DelayDialog's slider, 0.001 to 1). */
    public double getDelay()
    {
        return delay;
    }

    /** Sets the delay from the delay dialog's slider. */
    public void setValue(float delay)
    {
        this.delay = delay;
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
