/*
 * Checks how AxisScale picks a tick step and the first and last ticks for a data range, and how
 * the step changes with the wanted tick count.
 */
package com.quarelia.standardviews;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class AxisScaleTest {

    @Test
    void picksANiceStepAndTicksThatEncloseTheRange() {
        final AxisScale scale = new AxisScale(0, 1);
        // For the range -3 to 27 the step is 5. The ticks run from -5 to 30, the nearest multiples
        // of 5 just outside the range.
        scale.setRange(-3, 27);
        assertEquals(5.0, scale.getStep(), 1e-9);
        assertEquals(-5.0, scale.getFirstTick(), 1e-9);
        assertEquals(30.0, scale.getLastTick(), 1e-9);
        // Asking for 3 ticks raises the step to 20. The enclosing multiples then become -20 and
        // 40.
        scale.setTickCount(3);
        assertEquals(20.0, scale.getStep(), 1e-9);
        assertEquals(-20.0, scale.getFirstTick(), 1e-9);
        assertEquals(40.0, scale.getLastTick(), 1e-9);
    }
}
