package com.quarelia.datamodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class PeakValueTrackerTest {

    private static Double peak(double... values) throws Exception {
        final PeakValueTracker tracker = new PeakValueTracker();
        for (final double v : values) {
            tracker.acceptValue(v);
        }
        tracker.finish();
        return tracker.getBestValue();
    }

    @Test
    void findsTheValueWithTheLongestRun() throws Exception {
        // the last run counts once the tracker finishes
        assertEquals(7.0, peak(1, 7, 7));
        // a value that comes back later starts a new run: 5 runs twice, 4 three times
        assertEquals(4.0, peak(5, 5, 4, 4, 4, 5, 5));
        // on a tie the first run stays
        assertEquals(1.0, peak(1, 1, 2, 2));
    }

    @Test
    void hasNoPeakWithoutValues() throws Exception {
        assertNull(peak());
    }
}
