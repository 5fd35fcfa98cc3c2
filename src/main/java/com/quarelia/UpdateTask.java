package com.quarelia;

public class UpdateTask implements Runnable
{
    final ActiveWindowTracker owner;
    private volatile boolean cancelled;

    UpdateTask(ActiveWindowTracker owner)
    {
        this.owner = owner;
    }

    public void run()
    {
        if (cancelled)
        {
            return;
        }
        owner.refresh();
    }

    /** Stops the task: a run that has not started yet does nothing. */
    public void cancel()
    {
        cancelled = true;
    }
}
