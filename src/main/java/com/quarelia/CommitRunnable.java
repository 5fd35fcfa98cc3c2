package com.quarelia;

public class CommitRunnable
{
    private ActionTarget actionTarget;

    public CommitRunnable(ActionTarget actionTarget)
    {
        this.actionTarget = actionTarget;
    }
}
