/*
 * Checks a curve given as (x, y) pairs that maps a y to its x by linear interpolation and clamps
 * at the ends, plus the inverse mapping.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class PiecewiseCurveTest {

    // xs 0, 10, 20 against ys 0, 100, 300
    private final Curve curve = PiecewiseCurve.of(0.0, 0, 10.0, 100, 20.0, 300);

    @Test
    void evaluateInterpolatesWithinTheSegmentThatHoldsTheInputAndClampsOutside() {
        // 50 lies halfway along y 0..100, so x is halfway along 0..10; 200 lies halfway along
        // 100..300, giving 15.
        assertEquals(5.0, curve.evaluate(50), 1e-9);
        assertEquals(15.0, curve.evaluate(200), 1e-9);
        assertEquals(10.0, curve.evaluate(100), 1e-9);
        assertEquals(0.0, curve.evaluate(-5), 1e-9);
        assertEquals(20.0, curve.evaluate(400), 1e-9);
    }

    @Test
    void inverseMapsBackAndClampsOutside() {
        assertEquals(200.0, curve.inverse(15), 1e-9);
        assertEquals(50.0, curve.inverse(5), 1e-9);
        assertEquals(300.0, curve.inverse(25), 1e-9);
    }
}
