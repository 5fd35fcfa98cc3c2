/*
 * Checks ResultCache. A stored result comes back for an equal query as a separate copy with its
 * diagnostics cleared. A lookup or store with the caching flag false neither returns nor keeps
 * anything.
 */
package com.quarelia.queryapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class ResultCacheTest {

    /**
     * The queries have no input, so two of them are equal exactly when their sort fields match.
     */
    private static SortQuery sortBy(final String field) {
        return new SortQuery(null, new TableSort(field, SortDirection.ASCENDING));
    }

    @Test
    void servesAQueryAskedAgainFromTheCacheAsACopyWithoutDiagnostics() {
        final ResultCache cache = ResultCache.createUnexpiring();
        final TableQueryOutput result = new TableQueryOutput();
        result.records = new ArrayList<>(Arrays.asList(new ArrayList<Object>(Arrays.asList("Oslo", 120L))));
        result.diagnostics = new TableQueryDiagnostics();
        cache.put(sortBy("City"), result, true);

        // get returns an Optional, present here because the stored key and the lookup query are
        // equal.
        final TableQueryOutput cached = (TableQueryOutput) cache.get(sortBy("City"), true).get();
        assertEquals(result.records, cached.records);
        assertNotSame(result, cached);
        // The copy drops diagnostics while keeping the same records.
        assertNull(cached.diagnostics);

        assertFalse(cache.get(sortBy("Sales"), true).isPresent());
        // Even a query that is in the cache is not served when the flag is false.
        assertFalse(cache.get(sortBy("City"), false).isPresent());
    }

    @Test
    void storesNothingWhileCachingIsOff() {
        final ResultCache cache = ResultCache.createUnexpiring();
        final TableQueryOutput result = new TableQueryOutput();
        result.records = new ArrayList<>();
        // With the flag false, put stores nothing, so the cache stays at size 0.
        cache.put(sortBy("City"), result, false);
        assertEquals(0, cache.size());
    }
}
