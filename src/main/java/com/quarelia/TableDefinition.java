package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.util.TaskNode;
import java.awt.Component;

/**
 * An action that builds a new table from the one it runs on and puts it in that table's place (PivotDefinition);
 * the transform that undoes it, made while it builds, is recorded as its inverse ({@link #addTransform}).
 */
public abstract class TableDefinition<T> extends ActionExecutor<T>
{
    public TableDefinition()
    {
    }

    /** A copy of the given definition; the copy constructors of the definitions hand on here. */
    protected TableDefinition(TableDefinition<T> copyFrom, ArgumentHolder holder)
    {
        super(copyFrom, holder);
    }

    /**
     * The table that the definition makes of the source.
     *
     * @param ignoreFixedValues whether to record the transform that undoes it (see {@link #addTransform})
     * @param includeEmptyCategories whether categories without values get their fields too
     */
    protected abstract DataTable2 buildTable(DataTable2 source, boolean ignoreFixedValues, boolean includeEmptyCategories, TaskNode task, Component modalParent, ItemHolder2 holder);

    /** Builds the new table from the table and puts it in the table's place. */
    @Override
    protected void execute(DataTable table, boolean flag, boolean flag2, DataTable2 context, OrderedName name, TaskNode task, Component parent, ItemHolder2 metadata)
    {
        final DataTable2 result = buildTable(table, flag, flag2, task, parent, metadata);
        table.replaceFrom(result, name, false);
    }

    /** Records the transform that undoes this definition, made while it built its table. */
    protected void addTransform(Transform<?> transform)
    {
        record(transform);
    }

    /** Whether the definition turns the values of a field into fields of their own; only a pivot does. */
    public boolean isPivotable()
    {
        return false;
    }

    /** Whether the definition moves the values of one field only. */
    public boolean isSingleValued()
    {
        return false;
    }
}
