package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.util.AppException;
import com.quarelia.util.TaskNode;
import java.awt.Component;

/**
 * An action whose table comes from a source of its own (dm LegacyDataSource2: the table a server sends back for the
 * one the action runs on); the table it builds takes the place of the table it runs on, as a {@link TableDefinition}'s.
 */
public abstract class DataSourceBase<T> extends TableDefinition<T>
{
    public DataSourceBase()
    {
    }

    /** A copy of the given source; the copy constructors of the sources hand on here. */
    protected DataSourceBase(DataSourceBase<T> copyFrom, ArgumentHolder holder)
    {
        super(copyFrom, holder);
    }

    /** The table that the source gives for the table the action runs on ({@code previous}). */
    protected abstract DataTable2 buildSource(DataTable2 previous, boolean commitUI, boolean updateTree, TaskNode parent, Component ui, ItemHolder2 owner) throws AppException;

    @Override
    protected DataTable2 buildTable(DataTable2 source, boolean ignoreFixedValues, boolean includeEmptyCategories, TaskNode task, Component modalParent, ItemHolder2 holder)
    {
        return buildSource(source, ignoreFixedValues, includeEmptyCategories, task, modalParent, holder);
    }
}
