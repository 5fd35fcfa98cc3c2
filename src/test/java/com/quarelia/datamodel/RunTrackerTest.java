package com.quarelia.datamodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class RunTrackerTest {

    private static Long longestRun(final long... values) throws Exception {
        final RunTracker tracker = new RunTracker();
        for (final long value : values) {
            assertTrue(tracker.acceptOffset(value));
        }
        tracker.finish();
        return tracker.getBestValue();
    }

    @Test
    void findsTheValueOfTheLongestUnbrokenRun() throws Exception {
        // 5 occurs three times in all, but 7 has the longest run
        assertEquals(7L, longestRun(5, 5, 7, 7, 7, 5));
        // a run that lasts to the end counts once the tracker is finished
        assertEquals(4L, longestRun(3, 4, 4));
        // of two equal runs the first is kept
        assertEquals(1L, longestRun(1, 1, 2, 2));
    }

    @Test
    void hasNoValueBeforeAnyIsSeen() throws Exception {
        assertNull(longestRun());
    }
}
