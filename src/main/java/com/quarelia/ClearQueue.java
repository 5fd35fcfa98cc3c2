package com.quarelia;

public class ClearQueue
{
    private ProjectSession projectSession;
    private Runnable runnable;

    public ClearQueue(ProjectSession projectSession, Runnable runnable)
    {
        this.projectSession = projectSession;
        this.runnable = runnable;
    }
}
