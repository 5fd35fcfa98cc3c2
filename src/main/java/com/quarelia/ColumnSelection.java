package com.quarelia;

import com.quarelia.DataTable2;
import java.util.Set;

public class ColumnSelection
{
    private Set getUsedColumns;

    public Set getUsedColumns(DataTable2 dataTable2)
    {
        return getUsedColumns;
    }
}
