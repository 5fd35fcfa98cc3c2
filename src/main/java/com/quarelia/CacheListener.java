package com.quarelia;

import com.quarelia.DataTable2;

public interface CacheListener
{
    /** The table as the holder of its subset options (as {@link #find(DataTable2)}), or null for another table. */
    public static CacheListener forTable(DataTable2 dataTable2)
    {
        return find(dataTable2);
    }
    String getMessage();
    ChangeEvent2 getRefreshChange();
    com.quarelia.util.Task4 getState();
    SubsetOptions getSubsetOptions();

    /** The table as the holder of the subset options it was made with (see SubsetFactory), or null for another table. */
    public static CacheListener find(DataTable2 table)
    {
        return table instanceof CacheListener ? (CacheListener) table : null;
    }

    /** The subset options that the table was made with, as {@link #getSubsetOptions()}. */
    default SubsetOptions getCache()
    {
        return getSubsetOptions();
    }
}
