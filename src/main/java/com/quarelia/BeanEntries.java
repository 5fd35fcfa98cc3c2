package com.quarelia;

import com.quarelia.bean.BeanEntry;

public class BeanEntries
{
    public static BeanEntry[] list()
    {
        // nothing in this program sets this flag: it reads as unset
        return null;
    }
}
