package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.util.TaskNode;
import java.awt.Component;

/**
 * An action that builds a new table from the one it runs on by turning fields into rows, and puts it in that table's
 * place (PivotTransform); the definition that undoes it, made while it builds, is recorded as its inverse
 * ({@link #insertDefinition}).
 */
public abstract class Transform<T> extends ActionExecutor<T>
{
    public Transform()
    {
    }

    /** A copy of the given transform; the copy constructors of the transforms hand on here. */
    protected Transform(Transform<T> copyFrom, ArgumentHolder holder)
    {
        super(copyFrom, holder);
    }

    /**
     * The table that the transform makes of the context.
     *
     * @param addDefinition whether to record the definition that undoes it (see {@link #insertDefinition})
     * @param convertValues whether values are converted to the new field's type
     */
    protected abstract DataTable2 buildPivotTable(DataTable2 context, boolean addDefinition, boolean convertValues, TaskNode task, Component comp, ActionMetadata actionMetadata);

    /** Builds the new table from the table and puts it in the table's place. */
    @Override
    protected void execute(DataTable table, boolean flag, boolean flag2, DataTable2 context, OrderedName name, TaskNode task, Component parent, ItemHolder2 metadata)
    {
        final DataTable2 result = buildPivotTable(table, flag, flag2, task, parent, metadata instanceof ActionMetadata ? (ActionMetadata) metadata : null);
        table.replaceFrom(result, name, false);
    }

    /** The action that runs the transform: a copy of it, as the step's view hands it on. */
    @SuppressWarnings("unchecked")
    public ActionExecutor<T> createExecutor()
    {
        return (ActionExecutor<T>) copy();
    }

    /** Records the definition that undoes this transform, made while it built its table. */
    protected void insertDefinition(TableDefinition<?> definition)
    {
        record(definition);
    }

    /** Whether the transform gathers the values of several fields into one; a transform answers false unless it does. */
    public boolean isAggregate()
    {
        return false;
    }

    /** Whether the fields the transform turns into rows are named. */
    public boolean hasPivotFields()
    {
        return false;
    }
}
