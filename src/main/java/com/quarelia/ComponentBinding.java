package com.quarelia;

import com.quarelia.DataTable2;

/**
 * Binds a change handler to a table: the table's changes reach the handler until {@link #unbind()}. The binding is a
 * {@link ModelBinder}; this is the name its callers create it under.
 */
public class ComponentBinding
{
    private final ModelBinder binder;

    public ComponentBinding(ChangeHandler listener, DataTable2 dataTable2)
    {
        this.binder = new ModelBinder(listener, dataTable2);
    }

    /** As above; with the flag set no warning is given when nothing but the table keeps the handler alive. */
    public ComponentBinding(ChangeHandler listener, DataTable2 dataTable2, boolean ignoreClientPropertyConflict)
    {
        this.binder = new ModelBinder(listener, dataTable2, ignoreClientPropertyConflict);
    }

    /** Stops handing the table's changes to the handler. */
    public void unbind()
    {
        binder.unbind();
    }
}
