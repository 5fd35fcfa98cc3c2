package com.quarelia;

import java.awt.Component;

import com.quarelia.util.TaskNode;

/**
 * The run of a {@link FeedValuesAction} on a table ({@link FeedValuesAction#createExecutor()}): the action feeds the
 * values of its field to its source and puts the answer into the table.
 */
public class FeedValuesExecutor extends ActionExecutor<FeedValuesExecutor>
{
    final FeedValuesAction action;

    public FeedValuesExecutor(FeedValuesAction action)
    {
        this.action = action;
    }

    @Override
    protected void apply(ChangeSet changes, boolean record, boolean tellUserAboutChanges, Context2 context, OrderedName name, TaskNode task, Component parent, ActionMetadata am)
    {
        action.apply(parent, am, task, changes);
    }
}
