/*
 * Checks the tick arithmetic helpers, which pick a step size, find a rounded leading digit and
 * truncate a value.
 */
package com.quarelia.standardviews.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class TickMathTest {

    @Test
    void choosesANiceStepForTheCadenceAndTheSpecialMajorStep() {
        // For 12 the step is 5 when the second argument is 5 and 10 when it is 0, so the second
        // argument changes which step is picked.
        assertEquals(5, TickMath.niceStep(12, 5));
        assertEquals(10, TickMath.niceStep(12, 0));
        assertEquals(4, TickMath.niceStep(6, 2));
        assertEquals(5, TickMath.niceStep(6, 0));
        assertEquals(4, TickMath.niceStep(4.5, 2));
        assertEquals(2, TickMath.niceStep(4.5, 0));
        assertEquals(1, TickMath.niceStep(3, 5));
        assertEquals(2, TickMath.niceStep(3, 0));
        assertEquals(1, TickMath.niceStep(1.5, 0));
    }

    @Test
    void findsTheRoundedLeadingDigit() {
        // The leading digit is rounded and the sign ignored: 5.2564e-3 gives 5, 4.2185e3 gives 4,
        // and -26 gives 3.
        assertEquals(5, TickMath.leadingDigit(0.0052564));
        assertEquals(4, TickMath.leadingDigit(4218.548));
        assertEquals(3, TickMath.leadingDigit(-26));
    }

    @Test
    void truncatesTowardZero() {
        // truncate drops the fraction, so negatives move up: -4.9 gives -4.0, not -5.
        assertEquals(4.0, TickMath.truncate(4.9));
        assertEquals(-4.0, TickMath.truncate(-4.9));
    }
}
