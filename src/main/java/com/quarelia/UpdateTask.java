package com.quarelia;

public class UpdateTask implements Runnable
{
    final ActiveWindowTracker owner;
    private volatile boolean cancelled;

    UpdateTask(ActiveWindowTracker owner)
    {
        this.owner = owner;
    }

    /** For a subclass whose run() makes its own update; it checks isCancelled() first. */
    protected UpdateTask()
    {
        this.owner = null;
    }

    public void run()
    {
        if (cancelled)
        {
            return;
        }
        owner.refresh();
    }

    protected boolean isCancelled()
    {
        return cancelled;
    }

    /** Stops the task: a run that has not started yet does nothing. */
    public void cancel()
    {
        cancelled = true;
    }
}
