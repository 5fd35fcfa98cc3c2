package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.util.OperationException;
import com.quarelia.util.TaskNode;
import java.awt.Component;

/** The bean base of an operation that builds a new table from a source table ({@link TransformOperation}). */
public abstract class ContextOperation<T> extends Bean<T>
{
    public ContextOperation()
    {
    }

    /** Copy constructor; this base holds no bean fields of its own, so there is nothing to copy here. */
    protected ContextOperation(ContextOperation<T> copyFrom, ArgumentHolder marker)
    {
    }

    /** A copy of this operation, to work on without changing it. */
    @SuppressWarnings("unchecked")
    protected T copyOperation()
    {
        return (T) copy();
    }

    /** The table that the operation makes of the source table. */
    protected abstract DataTable2 applyTo(DataTable2 source, boolean convertColumnTransforms, boolean convertTableTransforms,
            TaskNode parentTask, Component owner, ActionMetadata action) throws OperationException;

    /** The name of the operation, as the user sees it. */
    public abstract String getDisplayName();

    /** Whether the user may edit the operation; not unless it says so. */
    public boolean isEditable()
    {
        return false;
    }

    /** Whether the operation holds other operations; not unless it says so. */
    public boolean isNested()
    {
        return false;
    }
}
