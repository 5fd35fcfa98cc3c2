package com.quarelia;

import java.util.ArrayList;

/**
 * An action posted to a project's task queue, to run once the changes posted before it have been handed on
 * (the resource cache runs {@link #getAction()} of each one that it receives).
 */
public abstract class DeferredAction extends AbstractTask
{
    protected DeferredAction(BlockEntry source, long timestamp, ArrayList<Identity> items)
    {
        super(source, timestamp, items);
    }

    /** The action to run. */
    public abstract Runnable getAction();
}
