package com.quarelia.queryapi;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Cache of result caches keyed by expression set.
 */
class ValueCache {

    final Cache<ExpressionSet, ResultCache> cache = CacheBuilder.newBuilder().softValues().build();

    final void clearAll() {
        for (final ResultCache v : cache.asMap().values()) {
            v.clear();
        }
        cache.invalidateAll();
    }

    private ResultCache getOrLoad(RegistryItem datasetReference) {
        // Cache keyed on expression set
        ExpressionSet cacheKey = datasetReference.getBody();
        // Get an existing cache entry
        ResultCache value = cache.getIfPresent(cacheKey);
        // Non-existent?
        if (value == null) {
            /**
             * Synchronize against the cache object so that we don't put more
             * than one object in the cache.
             */
            synchronized (cache) {
                value = cache.getIfPresent(cacheKey);
                if (value == null) {
                    if (datasetReference.isEmpty()) {
                        value = ResultCache.createUnexpiring();
                    } else {
                        value = ResultCache.createExpiring();

                    }
                    // Put in cache
                    cache.put(cacheKey, value);
                }
            }
        }
        return value;
    }

    private void invalidateMatching(final Predicate<PredicateValue> p) {

        final Set<ExpressionSet> keysAffected = new HashSet<>();
        // Iterate over a snapshot of the keys
        keysAffected.addAll(cache.asMap().keySet());
        
        // For each item in the cache
        for (final ExpressionSet key : keysAffected) {
            // For each expression in the key
            for (final PredicateValue v : key.getItems()) {
                // Does the expression match?
                if (p.test(v)) {
                    // Clear the cached results for this key.
                    final ResultCache designCache = cache.getIfPresent(key);

                    if (designCache != null) {
                        designCache.clear();
                    }

                    // Remove the cache object from the cache
                    cache.invalidate(key);
                }
            }
        }
    }
}
