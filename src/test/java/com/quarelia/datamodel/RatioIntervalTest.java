/*
 * Checks RatioInterval, which pairs two CountingStatistic bins, and CountingStatistic itself. Bins
 * a, b and c are given as min, max and count. An interval's ratio is the summed count over the
 * span from the first bin's minimum to the second's maximum, and its length is the gap between the
 * bins. Sorting puts higher ratios first and open intervals after every closed one.
 */
package com.quarelia.datamodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class RatioIntervalTest {

    private final CountingStatistic a = new CountingStatistic(0, 2, 3);
    private final CountingStatistic b = new CountingStatistic(5, 6, 1);
    private final CountingStatistic c = new CountingStatistic(10, 11, 5);

    @Test
    void ratesTheCountOfTwoBinsOverTheSpanTheyCover() {
        // For a and b, (3 + 1) / (6 - 0) = 4/6; for b and c below, (1 + 5) / (11 - 5) = 1.
        assertEquals(4.0 / 6.0, new RatioInterval(a, b).getRatio(), 1e-12);
        assertEquals(6.0 / 6.0, new RatioInterval(b, c).getRatio(), 1e-12);
        // an interval open at one end has the count and length of its one bin
        assertEquals(3.0 / 2.0, new RatioInterval(null, a).getRatio(), 1e-12);
        // bins that overlap have no gap between them
        final CountingStatistic overlapping = new CountingStatistic(1, 4, 1);
        // a ends at 2 while the other bin starts at 1, so there is no gap, and asking for the
        // length throws.
        assertThrows(IllegalStateException.class, () -> new RatioInterval(a, overlapping).getLength());
        // The length is the gap from a's max 2 to b's min 5, which is 3, not the span of 6 used
        // for the ratio.
        assertEquals(3.0, new RatioInterval(a, b).getLength());
    }

    @Test
    void putsTheDensestIntervalFirstAndOpenOnesLast() {
        final RatioInterval ab = new RatioInterval(a, b);
        final RatioInterval bc = new RatioInterval(b, c);
        final RatioInterval open = new RatioInterval(null, a);
        final List<RatioInterval> intervals = new ArrayList<>(List.of(open, ab, bc));
        Collections.sort(intervals);
        // open would rate 1.5, above both others, yet it sorts last; bc at 1.0 comes before ab at
        // about 0.667.
        assertEquals(List.of(bc, ab, open), intervals);
        // Two open intervals compare equal, whichever end is open.
        assertEquals(0, open.compareTo(new RatioInterval(c, null)));
    }

    @Test
    void widensABinToEachValueItCountsAndRatesAPointByTheGivenLength() {
        final CountingStatistic bin = new CountingStatistic(4.0);
        // A point bin has count 1, and 1 / 0.2 = 5.
        assertEquals(5.0, bin.getRatio(0.2), 1e-12); // a point: count 1 over the given length
        bin.setMin(1.0);
        // setMin(3.0) after setMin(1.0) leaves the minimum at 1.0 but still counts the value,
        // making three values: the starting 4.0 and both calls.
        bin.setMin(3.0);
        assertEquals(1.0, bin.min);
        assertEquals(4.0, bin.max);
        assertEquals(3.0, bin.getTotal());
        assertEquals(1.0, bin.getRatio(0.2), 1e-12); // 3 over the length 3
    }
}
