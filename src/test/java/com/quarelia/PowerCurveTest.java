/*
 * Checks a curve symmetric about its offset: inputs 3 above and 3 below 10 give +100 and -100, and
 * the inverse undoes the forward step.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class PowerCurveTest {

    @Test
    void slidesAlongARootCurveAroundTheOffsetAndBackAgain() {
        final PowerCurve curve = new PowerCurve(10, 2, 100);
        assertEquals(0, curve.forwardTransform(10), 1e-9);
        assertEquals(100, curve.forwardTransform(13), 1e-9);
        assertEquals(-100, curve.forwardTransform(7), 1e-9);
        for (double y : new double[] {-250, -3.5, 9.99, 10, 42, 1e6}) {
            // The tolerance grows with the value's size, so 1e6 may differ by up to 1 after the
            // round trip.
            assertEquals(y, curve.inverseTransform(curve.forwardTransform(y)), 1e-6 * Math.max(1, Math.abs(y)));
        }
    }

    @Test
    void anExponentOfOneLeavesValuesAsTheyAre() {
        final PowerCurve linear = new PowerCurve(5, 1, 1000);
        assertEquals(42, linear.forwardTransform(42), 0);
        assertEquals(42, linear.inverseTransform(42), 0);
    }
}
