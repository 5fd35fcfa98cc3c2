/*
 * Each holder keeps one disk cache; two static arrays, beans and ints, are shared across all
 * holders and replaced whole through their setters.
 */
package com.quarelia;

import com.quarelia.bean.Bean;

public class CacheHolder
{
    /** The disk cache whose entries this holder looks up (util.CacheLookup). */
    public final com.quarelia.util.BinaryDiskCache diskCache;

    public CacheHolder(com.quarelia.util.BinaryDiskCache diskCache)
    {
        this.diskCache = diskCache;
    }

    /**
     * Null until setCache runs; the setter stores the caller's array itself, not a copy.
     */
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
