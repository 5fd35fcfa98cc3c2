/*
 * Checks the shared QueryStats counter. Hits are counted only while it is enabled, and
 * consumeEnabled returns the current flag, clears the counters and switches counting back on.
 */
package com.quarelia.queryapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class QueryStatsTest {

    @Test
    void cacheHitsCountOnlyWhileEnabledAndConsumingResetsAndEnablesAgain() {
        final QueryStats stats = QueryStats.INSTANCE;
        // INSTANCE is shared state, so this first call clears whatever earlier code counted before
        // the test begins.
        stats.consumeEnabled();
        stats.recordHit();
        stats.recordMiss();
        stats.recordHit();
        assertEquals(2, stats.getHits());
        assertTrue(stats.formatHitRate().endsWith("0.33333334"));

        stats.setEnabled(false);
        // While disabled, recordHit leaves the count at 2.
        stats.recordHit();
        assertEquals(2, stats.getHits());

        assertFalse(stats.consumeEnabled());
        assertEquals(0, stats.getHits());
        // With no counts recorded, the formatted rate is an empty string.
        assertEquals("", stats.formatHitRate());
        stats.recordHit();
        assertEquals(1, stats.getHits());
        // The previous consumeEnabled call re-enabled counting, so this one returns true.
        assertTrue(stats.consumeEnabled());
    }
}
