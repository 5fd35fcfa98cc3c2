/*
 * Checks NiceNumber, which moves a value to nearby steps of 1, 2 or 5 times a power of ten, with
 * 2.5 also allowed in lenient mode or above ten, and can keep stepping from its last result.
 */
package com.quarelia.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class NiceNumberTest {

    @Test
    void ceilingAndFloorGoToTheNearestOneTwoOrFiveStep() {
        // 0.37 lies between 0.2 and 0.5 on the steps 0.1, 0.2, 0.5, 1, so ceiling gives 0.5 and
        // floor 0.2.
        assertEquals(0.5, new NiceNumber(0.37, false).ceiling(), 1e-12);
        assertEquals(0.2, new NiceNumber(0.37, false).floor(), 1e-12);
        assertEquals(5000, new NiceNumber(4200, false).ceiling(), 1e-9);
        // For negatives ceiling moves towards zero (-2) and floor away from it (-5).
        assertEquals(-2, new NiceNumber(-3.7, false).ceiling(), 1e-12);
        assertEquals(-5, new NiceNumber(-3.7, false).floor(), 1e-12);
    }

    @Test
    void twoAndAHalfIsNiceOnlyWhenLenientOrAboveTen() {
        // Without leniency 2.2 skips 2.5 and goes up to 5; in lenient mode it stops at 2.5, and at
        // 22 the step 25 is allowed anyway.
        assertEquals(5, new NiceNumber(2.2, false).ceiling(), 1e-12);
        assertEquals(2.5, new NiceNumber(2.2, true).ceiling(), 1e-12);
        assertEquals(25, new NiceNumber(22, false).ceiling(), 1e-12);
        // Zero has no decade of its own, and its ceiling is 1.
        assertEquals(1, new NiceNumber(0, false).ceiling(), 0);
    }

    @Test
    void roundAndTruncateStepUpAndDownThroughTheNiceNumbers() {
        final NiceNumber step = new NiceNumber(3.7, false);
        assertEquals(5, step.ceiling(), 1e-12);
        // Each round goes one step up from the last result and each truncate one step down, so the
        // order of calls matters: 5, 10, 20, 25, then 20, 10, 5.
        assertEquals(10, step.round(), 1e-12);
        assertEquals(20, step.round(), 1e-12);
        assertEquals(25, step.round(), 1e-12);
        assertEquals(20, step.truncate(), 1e-12);
        assertEquals(10, step.truncate(), 1e-12);
        assertEquals(5, step.truncate(), 1e-12);
    }
}
