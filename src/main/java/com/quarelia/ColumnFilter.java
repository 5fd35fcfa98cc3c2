package com.quarelia;

import com.quarelia.DataTable2;
import com.quarelia.pub.SessionView;

public class ColumnFilter
{
    private int findSeriesIndex;
    private static boolean isFilterChange;
    private SessionView sessionView;

    public ColumnFilter(SessionView sessionView)
    {
        this.sessionView = sessionView;
    }

    public int findSeriesIndex(DataTable2 dataTable2)
    {
        return findSeriesIndex;
    }

    public static boolean isFilterChange(ChangeEvent3 changeEvent3)
    {
        return isFilterChange;
    }
}
