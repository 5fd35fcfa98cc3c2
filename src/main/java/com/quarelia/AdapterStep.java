package com.quarelia;

import com.quarelia.bean.CopyMarker;
import com.quarelia.util.TaskNode;
import com.quarelia.util.ValueAdapter;

/**
 * The schema checksum of a step that adapts values: each kind of step says which value adapter it uses (StepAdapter),
 * and the adapter records the table's state.
 */
public abstract class AdapterStep<T extends AdapterStep<T>> extends SchemaChecksum<T>
{
    private ValueAdapter adapter;

    protected AdapterStep()
    {
    }

    /** Copy constructor; the subclasses copy their own fields. */
    protected AdapterStep(AdapterStep<T> copyFrom, CopyMarker marker)
    {
        super(copyFrom, marker);
        adapter = copyFrom.adapter;
    }

    /** The value adapter that this kind of step uses. */
    protected abstract ValueAdapter createAdapter();

    @Override
    public void applyState(DataTable2 table, TaskNode node)
    {
        ValueAdapter state = createAdapter();
        state.applyState(table, node);
        adapter = state;
    }
}
