/*
 * Process-wide singleton that memoizes one string per options key, built by StringCacheLoader on a
 * miss. The cache holds at most 1000 entries, drops them an hour after last access and keeps
 * values softly reachable.
 */
package com.quarelia.datamodel;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.LoadingCache;

import java.util.concurrent.TimeUnit;

/*
 * A cache of strings, loaded per options key.
 */
public class StringCache {

    public static StringCache INSTANCE = new StringCache();

    private final LoadingCache<SizmekConnectionOptions, String> cache = CacheBuilder.newBuilder()
            .maximumSize( 1000 )
            .expireAfterAccess( 1, TimeUnit.HOURS )
            .softValues()
            .build( new StringCacheLoader( this ) );

    private StringCache() {
    }

    /**
     * Synchronized, so all lookups and loads run one at a time; Guava wraps loader failures in
     * ExecutionException.
     */
    public synchronized String get( SizmekConnectionOptions key )
            throws Exception {
        return cache.get( key );
    }
}
