package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.util.ContextException;
import com.quarelia.util.TaskNode;
import java.awt.Component;

/** The bean base of a recorded change ({@link ObjectReference}): it applies itself within a change set, and can be undone. */
public abstract class Action<T> extends Action3<T>
{
    private ObjectReference recordObjectReference;

    public Action()
    {
    }

    /** Copy constructor; this base holds no bean fields of its own, so there is nothing to copy here. */
    protected Action(Action<T> copyFrom, ArgumentHolder marker)
    {
    }

    /** Applies the change, registering it with the change set. */
    protected abstract void applyTo(ChangeSet changeSet, boolean applyAndRegister, boolean runnable, DataTable2 table,
            OrderedName name, TaskNode task, Component parent, ItemHolder2 items) throws ContextException;

    /** Runs the change as an action: it applies itself within the change set that the action runs on. */
    @Override
    protected void execute(DataTable table, boolean applyAndRegister, boolean runnable, DataTable2 context,
            OrderedName name, TaskNode task, Component parent, ItemHolder2 items)
    {
        final ChangeSet changeSet = table instanceof ChangeSet ? (ChangeSet) table : table.asChangeSet();
        applyTo(changeSet, applyAndRegister, runnable, context, name, task, parent, items);
    }

    /** A description of the change, as the user sees it. */
    public abstract String describe();

    /** Whether the change can be undone; not unless it says so. */
    public boolean isUndoable()
    {
        return false;
    }

    /** The error of a change that can't be applied: its message and details. */
    protected ContextException createError(String message, String details)
    {
        return new ContextException(message, details);
    }

    public void record(ObjectReference objectReference)
    {
        this.recordObjectReference = objectReference;
    }
}
