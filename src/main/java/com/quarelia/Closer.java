package com.quarelia;

import com.quarelia.pub.EditorFactory;
import com.quarelia.pub.WorkspacePanel;
import com.quarelia.util.res.DataFingerprint;

public class Closer
{
    private int closeCount;
    private float delay = 0.5f;
    private TaskQueue taskQueue;
    private WorkspacePanel workspacePanel;

    /** The editor that holds an opened file's content (FileSource.open); null for a closer of the task queue. */
    public final EditorFactory owner;

    /** The fingerprint that an opened file was read with (FileSource.open); null for a closer of the task queue. */
    public final DataFingerprint options;

    public Closer(TaskQueue taskQueue, WorkspacePanel workspacePanel)
    {
        this.taskQueue = taskQueue;
        this.workspacePanel = workspacePanel;
        this.owner = null;
        this.options = null;
    }

    /** The opened file of a blueprint: the editor and the fingerprint of the content that the cache produced. */
    public Closer(ServiceContext opened)
    {
        this.owner = opened.factory;
        this.options = opened.fingerprint;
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
