/*
 * Checks float and double comparisons by units in the last place, by an absolute tolerance and by
 * a relative tolerance.
 */
package com.quarelia.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class FloatingPointCompareTest {

    @Test
    void countsUnitsInTheLastPlaceAcrossZeroAndRefusesNaN() {
        // Adjacent doubles are 1 ulp apart; two steps apart is beyond a tolerance of 1.
        assertTrue(FloatingPointCompare.doublesEqualUlps(1.0, Math.nextUp(1.0), 1));
        assertFalse(FloatingPointCompare.doublesEqualUlps(1.0, Math.nextUp(Math.nextUp(1.0)), 1));
        // Zero and negative zero count as 0 ulps apart.
        assertTrue(FloatingPointCompare.doublesEqualUlps(0.0, -0.0, 0));
        // The smallest positive and negative doubles are 2 ulps apart across zero, one on each
        // side.
        assertTrue(FloatingPointCompare.doublesEqualUlps(Double.MIN_VALUE, -Double.MIN_VALUE, 2));
        assertFalse(FloatingPointCompare.doublesEqualUlps(Double.MIN_VALUE, -Double.MIN_VALUE, 1));
        assertTrue(FloatingPointCompare.floatsEqualUlps(-1f, Math.nextDown(-1f), 1));
        // NaN never equals NaN by ulps, but the NaN-aware check treats two NaNs as equal.
        assertFalse(FloatingPointCompare.doublesEqualUlps(Double.NaN, Double.NaN, 1));
        assertTrue(FloatingPointCompare.doublesEqualNanAware(Double.NaN, Double.NaN));
    }

    @Test
    void comparesWithinAnAbsoluteOrRelativeTolerance() {
        // Values within 0.1 give 0; otherwise the result is -1 or 1 as in compareTo, and 1.2 is
        // 0.2 above 1.0.
        assertEquals(0, FloatingPointCompare.compareDoubles(1.0, 1.05, 0.1));
        assertEquals(-1, FloatingPointCompare.compareDoubles(1.0, 1.2, 0.1));
        assertEquals(1, FloatingPointCompare.compareDoubles(2.0, 1.0, 0.1));
        // With a relative tolerance of 0.01, 100 and 101 differ by 1% and 100 and 102 by 2%.
        assertTrue(FloatingPointCompare.doublesRelativelyEqual(100, 101, 0.01));
        assertFalse(FloatingPointCompare.doublesRelativelyEqual(100, 102, 0.01));
    }
}
