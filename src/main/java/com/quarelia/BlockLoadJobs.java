package com.quarelia;

import com.quarelia.util.TableProps;

import java.util.concurrent.Future;

public class BlockLoadJobs
{
    /** Whether a load of the given entry of the given store is running (see {@link DataFileLoader#isTaskActive}). */
    public static boolean isTaskActive(String keyWithTld, String title)
    {
        return DataFileLoader.isTaskActive(keyWithTld, title);
    }

    /** Whether the load task of the key is running (see {@link DataFileLoader#isTracked}). */
    public static boolean isTracked(TaskKey key)
    {
        return DataFileLoader.isTracked(key);
    }

    /** Runs the action under the lock of the task key, so that no other load of the key starts meanwhile (see {@link DataFileLoader#runLocked}). */
    public static void runLocked(TaskKey key, Runnable r)
    {
        DataFileLoader.runLocked(key, r);
    }

    /** Starts the load of a block's output from the cache store into the data store (see {@link DataFileLoader#submitFile}); null where the entry is blocked. */
    public static Future<SyncItem> submitFile(CacheStore cacheStore, String keyWithTld, String title, BlockType2 dataMode, DataStore dataSource, BlockEntry filter, TableProps writeTableProps)
    {
        return DataFileLoader.submitFile(cacheStore, keyWithTld, title, dataMode, dataSource, filter, writeTableProps);
    }
}
