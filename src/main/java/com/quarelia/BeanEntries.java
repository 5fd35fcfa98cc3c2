package com.quarelia;

import com.quarelia.bean.BeanEntry;

public class BeanEntries
{
    private static BeanEntry[] list;

    public static BeanEntry[] list()
    {
        return list;
    }
}
