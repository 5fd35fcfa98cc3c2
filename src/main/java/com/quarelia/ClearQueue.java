package com.quarelia;

/**
 * Posted by a project session to its project's task queue after a change of its model: the action runs once the
 * changes posted before it have been handed on (the session flushes its manager).
 */
public class ClearQueue extends DeferredAction
{
    private final ProjectSession projectSession;
    private final Runnable runnable;

    public ClearQueue(ProjectSession projectSession, Runnable runnable)
    {
        super(projectSession.getProjectConfig(), now(), defaultIdentities());
        this.projectSession = projectSession;
        this.runnable = runnable;
    }

    /** The action to run. */
    @Override
    public Runnable getAction()
    {
        return this.runnable;
    }

    @Override
    public Project getProject()
    {
        return this.projectSession;
    }

    @Override
    public boolean isBlocking()
    {
        return false;
    }
}
