/*
 * Checks a counting bin that starts as a single point and widens to take in every value it is
 * given. The ratio divides the count by the given denominator while the bin is a point, and by its
 * own length once it is a range. The test also checks where a value lies relative to the bin and
 * how far it is from it.
 */
package com.quarelia.datamodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CountingStatisticTest {

    private static final double EPS = 1e-12;

    @Test
    void growsToTakeInEachValueAndCountsIt() {
        final CountingStatistic bin = new CountingStatistic(5);
        assertTrue(bin.isPoint());
        // a point divides its count by the denominator it is given
        assertEquals(1.0 / 4.0, bin.getRatio(4), EPS);

        // Despite its name, setMin also raises the maximum when the value lies above it, and each
        // call counts the value.
        bin.setMin(8);
        bin.setMin(6);
        bin.setMin(2);
        assertFalse(bin.isPoint());
        assertEquals(2, bin.min);
        assertEquals(8, bin.max);
        // The first value plus three more gives 4.
        assertEquals(4, bin.getTotal());
        // a range divides its count by its length
        assertEquals(4.0 / 6.0, bin.getRatio(100), EPS);
    }

    @Test
    void locatesAValueBelowInsideOrAboveTheBin() {
        final CountingStatistic bin = new CountingStatistic(2, 8, 3);
        assertEquals(1, bin.locate(1));
        // The upper end counts as inside the bin.
        assertEquals(0, bin.locate(8));
        assertEquals(-1, bin.locate(9));
        // 0 lies 2 below the minimum of 2. The signed distance is negative below the bin, while
        // locate gives +1 there.
        assertEquals(-2, bin.signedDistance(0));
        assertEquals(0, bin.signedDistance(5));
        // 10 lies 2 above the maximum of 8.
        assertEquals(2, bin.distance(10));
    }
}
