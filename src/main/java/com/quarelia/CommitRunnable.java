package com.quarelia;

/** Runs after a caption edit was committed: brings the component's cached state, tooltip and scroll place up to date. */
public class CommitRunnable implements Runnable
{
    private final ActionTarget actionTarget;

    public CommitRunnable(ActionTarget actionTarget)
    {
        this.actionTarget = actionTarget;
    }

    @Override
    public void run()
    {
        actionTarget.refreshState();
    }
}
