package com.quarelia;

import java.awt.Component;

import com.quarelia.util.TaskNode;

/**
 * An action that gives its result as a table of its own and leaves the table it runs on as it is: a dataset view
 * (AbstractDatasetView) runs it without copying its input first.
 */
public abstract class ExtendedActionExecutor<T> extends ActionExecutor<T>
{
    /**
     * Runs the action and gives the table that results; {@code table} is not changed. The plain form runs the action
     * on a copy of the table, which then reads its own values.
     */
    public DataTable executeWithResult(DataTable table, boolean record, boolean tellUserAboutChanges, DataTable2 context, TaskNode task, Component parent, ItemHolder2 metadata)
    {
        final DataTable result = ArrayFactory.copyOf(table);
        execute(result, record, tellUserAboutChanges, context == table ? result : context, null, task, parent, metadata);
        return result;
    }
}
