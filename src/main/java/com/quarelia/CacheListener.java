package com.quarelia;

import com.quarelia.DataTable2;

public interface CacheListener
{
    CacheListener forTable = null;

    public static CacheListener forTable(DataTable2 dataTable2)
    {
        return forTable;
    }
    String getMessage();
    ChangeEvent2 getRefreshChange();
    com.quarelia.util.Task4 getState();
    SubsetOptions getSubsetOptions();
}
