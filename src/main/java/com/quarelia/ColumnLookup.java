package com.quarelia;

import java.util.ArrayList;
import java.util.List;

public class ColumnLookup
{
    /** The columns of each table of the path, table by table in the path's order. */
    public static List<ModelColumn> getAllColumns(List<DataTable2> path)
    {
        final List<ModelColumn> columns = new ArrayList<ModelColumn>();
        for (DataTable2 table : path)
        {
            for (int i = 0; i < table.getColumnCount(); i++)
            {
                columns.add(new ModelColumn(table, i));
            }
        }
        return columns;
    }
}
