package com.quarelia;

public class BlockLoadJobs
{
    /** Whether a load of the given entry of the given store is running (see {@link DataFileLoader#isTaskActive}). */
    public static boolean isTaskActive(String keyWithTld, String title)
    {
        return DataFileLoader.isTaskActive(keyWithTld, title);
    }
}
