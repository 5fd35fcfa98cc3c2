/*
 * Builds data tables from a text input and memoizes them in a two-level Guava cache, keyed first
 * by block entry and then by name, so repeated lookups for the same pair reach the same holder.
 * Both levels hold values softly and drop entries left unused for fifteen minutes.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.quarelia.BlockEntry;
import com.quarelia.util.ErrorLogger;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

/**
 * Caches evaluators per block entry and name.
 */
class EvaluatorCache {

    static com.quarelia.DataTable createEvaluator(TextInputOptions source, FormatSettings options) {
        // Reads a single page from the origin with the maximum grid, then converts it to a table
        // through a column set.
        DataTable model = new DataTableReader(source, options).readPage(Position2.atOrigin(Grid.maximum()));
        final com.quarelia.DataTable result = new ColumnSet(model).toTable(options, false);
        result.unbind();
        return result;
    }

    static com.quarelia.DataTable lookup(BlockEntry block, String name, TextInputOptions source, FormatSettings options) {
        try {
            // Cache.get with a loader creates the inner cache or the holder on first use. A loader
            // failure arrives as ExecutionException and is rethrown wrapped.
            final CachedValueHolder value = cache
                .get(block, EvaluatorCache::buildCache)
                .get(name, CachedValueHolder::new);
            return value.getOrCreate(source, options);
        } catch (ExecutionException cause) {
            throw ErrorLogger.wrapError(cause);
        }
    }

    /**
     * Generic, so the same settings serve both the outer and the inner caches.
     */
    private static <K, V> Cache<K, V> buildCache() {
        return CacheBuilder.newBuilder()
                .softValues()
                .expireAfterAccess(15L, TimeUnit.MINUTES)
                .build();
    }

    private static final Cache<BlockEntry, Cache<String, CachedValueHolder>> cache = buildCache();

}
