package com.quarelia;

import com.quarelia.bean.Bean;

public class CacheHolder
{
    private static Bean[] cache;
    private static int[] guard;

    public static Bean[] getCache()
    {
        return cache;
    }

    public static void setCache(Bean[] beans)
    {
        cache = beans;
    }

    public static int[] read()
    {
        return guard;
    }

    public static void write(int[] values)
    {
        guard = values;
    }
}
