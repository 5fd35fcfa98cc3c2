package com.quarelia;

import com.quarelia.DataTable2;

public class CellFactory
{
    private static Object fromTable;
    private static AbstractHandler2 defaultHandler;

    public static Object fromTable(DataTable2 dataTable2)
    {
        return fromTable;
    }

    public static AbstractHandler2 getDefaultHandler()
    {
        return defaultHandler;
    }
}
