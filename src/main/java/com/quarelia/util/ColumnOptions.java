package com.quarelia.util;

import com.quarelia.DataTable2;

/**
 * The columns a column chooser offers (ColumnSelectDialog, ColumnChooserPanel): the columns of one table.
 */
public class ColumnOptions
{
    private final DataTable2 table;

    public ColumnOptions(DataTable2 table)
    {
        this.table = table;
    }

    /** The table whose columns are offered. */
    public DataTable2 getTable()
    {
        return this.table;
    }

    /** The names of the offered columns, in the table's order. */
    public String[] getColumnNames()
    {
        return this.table == null ? new String[0] : this.table.getColumnTitles();
    }
}
