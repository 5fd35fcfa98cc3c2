/*
 * Checks that balancing gap widths in place raises gaps that are too small by taking width from
 * the neighbouring large ones.
 */
package com.quarelia.standardviews;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.Test;

class SlotBalancerTest {

    @Test
    void widensTheGapsBetweenLabelsThatAreTooSmallFromTheNearestLargeGaps() {
        final double[] gaps = {0, 10, 10, 10};
        SlotBalancer.balance(gaps);
        assertArrayEquals(new double[] {3, 7, 10, 10}, gaps, 1e-9);

        // The negative gap of -1 rises to 3 with 2 taken from each side, so the total of 19 stays
        // the same.
        final double[] overlap = {10, -1, 10};
        SlotBalancer.balance(overlap);
        assertArrayEquals(new double[] {8, 3, 8}, overlap, 1e-9);
    }
}
