package com.quarelia;

import com.quarelia.bean.Bean;

public class CacheHolder
{
    private static Bean[] cache;

    public static Bean[] getCache()
    {
        return cache;
    }

    public static void setCache(Bean[] beans)
    {
        cache = beans;
    }
}
