package com.quarelia;

import com.quarelia.DataTable2;

public class ComponentActions
{
    private static Object collect;

    public static Object collect(DataTable2 dataTable2, boolean flag)
    {
        return collect;
    }

    public static String[] snapshot()
    {
        // the same control flag that ControlFlags reads: unset in this program
        return ControlFlags.current();
    }
}
