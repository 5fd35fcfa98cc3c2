package com.quarelia;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.quarelia.util.FormatSettings;

/**
 * Runs the work on cache entries in the background (CacheFileStore.put); it knows
 * which entries have a task that runs or waits ({@link #isTaskActive}).
 */
public class CacheTaskExecutor
{
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /** The entries with a task that runs or waits, as store key and entry key. */
    private static final Set<String> ACTIVE = ConcurrentHashMap.newKeySet();

    /** The number of tasks that run or wait, per entry in {@link #ACTIVE}. */
    private static final ConcurrentHashMap<String, Integer> COUNTS = new ConcurrentHashMap<>();

    private CacheTaskExecutor()
    {
    }

    private static String taskKey(final String cacheKey, final String key)
    {
        return cacheKey + '\n' + key;
    }

    /** Runs the operation on the entry of the key (made where it is not there yet); errors go to the cache's log. */
    public static void submitQuery(final Cache2<CacheStoreEntry> cache, final String key, final String ownerName, final BlockType2 ownerType,
            final BlockOperation operation, final String detail, final FormatSettings format)
    {
        final String taskKey = taskKey(cache.getCacheKey(), key);
        COUNTS.compute(taskKey, (k, n) -> {
            ACTIVE.add(k);
            return n == null ? 1 : n + 1;
        });
        EXECUTOR.execute(() -> {
            try
            {
                operation.apply(cache.getOrCreateEntry(key), ownerName, ownerType, detail, format);
            }
            catch (final Exception e)
            {
                CacheFactory.LOGGER.error(key, e);
            }
            finally
            {
                COUNTS.compute(taskKey, (k, n) -> {
                    if (n == null || n <= 1)
                    {
                        ACTIVE.remove(k);
                        return null;
                    }
                    return n - 1;
                });
            }
        });
    }

    /** Whether a task on the entry of the key in the store of the cache key runs or waits. */
    public static boolean isTaskActive(final String cacheKey, final String key)
    {
        return ACTIVE.contains(taskKey(cacheKey, key));
    }
}
