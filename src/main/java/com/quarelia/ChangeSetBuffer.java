package com.quarelia;

import com.quarelia.util.FormatSettings;

/**
 * Collects the rows that a writer hands on (see {@link ParameterBinder}) into a table that is given out as a
 * {@link ChangeSet}, the form a cache store keeps.
 */
public class ChangeSetBuffer extends ParameterBinder<RequestContext>
{
    public ChangeSetBuffer(FormatSettings localeFormat)
    {
        super(localeFormat);
    }

    /** The rows collected so far as a change set; null before the first rows are bound or after a clear. */
    @Override
    public ChangeSet getQuery()
    {
        final DataTable table = super.getQuery();
        if (table == null || table instanceof ChangeSet)
        {
            return (ChangeSet) table;
        }
        final int count = table.getColumnCount();
        final String[] names = new String[count];
        final Class[] types = new Class[count];
        final Object[] columns = new Object[count];
        for (int i = 0; i < count; i++)
        {
            names[i] = table.getColumnName(i);
            types[i] = table.getColumnType(i);
            columns[i] = table.getColumnData(i);
        }
        return new ChangeSet(names, types, columns, table.getRowCount(), table.getSchema(), table.getImportSettings());
    }
}
