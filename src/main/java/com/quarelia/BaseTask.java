package com.quarelia;

import java.util.HashMap;
import java.util.Map;

import com.quarelia.util.res.Resource;

/**
 * A task that runs for a project or on a resource. {@link #rollback()} starts it (after {@link #onSetup()}),
 * {@link #commit()} stops it, and {@link #isActive()} tells whether it runs; each of these, and each attached
 * record, stamps the time of the task's last activity.
 */
public class BaseTask
{
    private int runBodyCount;

    /** The time of the task's last activity, in milliseconds. */
    volatile long lastActivityTime = System.currentTimeMillis();

    /** Stamps the time of the task's last activity. */
    protected final Refreshable4 peerName = new TimestampUpdater(this)::run;

    private final Project project;
    private final Resource resource;
    private final Map<String, Boolean> settings = new HashMap<>();
    private float priority;
    private volatile boolean active;

    public BaseTask(final Project project)
    {
        this.project = project;
        this.resource = null;
    }

    public BaseTask(final Resource resource)
    {
        this.project = null;
        this.resource = resource;
    }

    public void runBody()
    {
        runBodyCount++;
    }

    /** Called when the task starts, before it runs. */
    protected void onSetup()
    {
    }

    public String getDescription()
    {
        return String.valueOf(resource != null ? resource : project);
    }

    protected Resource getResource()
    {
        return resource;
    }

    public void setPriority(final float priority)
    {
        this.priority = priority;
    }

    public float getPriority()
    {
        return priority;
    }

    public void applySetting(final String setting, final boolean newValue)
    {
        settings.put(setting, newValue);
    }

    /** Whether the task runs. */
    public boolean isActive()
    {
        return active;
    }

    /** Starts the task. */
    public void rollback()
    {
        onSetup();
        active = true;
        peerName.refresh();
    }

    /** Stops the task. */
    public void commit()
    {
        active = false;
        peerName.refresh();
    }

    /** Called when the task's run fails. */
    protected void onFailureBase()
    {
    }

    /** Attaches the record of an action that the task handles. */
    protected void attachHandler(final ActionRecord ar)
    {
        peerName.refresh();
    }
}
