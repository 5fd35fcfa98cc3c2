/*
 * Checks that DefaultRangeModel keeps its value and extent within 0 to 1, and tells its listeners
 * only when the range actually changes.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class DefaultRangeModelTest {

    @Test
    void keepsValueAndExtentInsideTheUnitRangeAndReportsOnlyChanges() {
        final DefaultRangeModel model = new DefaultRangeModel();
        final AtomicInteger changes = new AtomicInteger();
        model.addChangeListener(e -> changes.incrementAndGet());

        // An extent of 0.5 from a value of 0.75 would end at 1.25, so the extent is cut to 0.25.
        model.setRange(0.75, 0.5, false);
        assertEquals(0.75, model.getValue());
        assertEquals(0.25, model.getMaximum());
        assertEquals(1, changes.get());

        // the value is pulled back so that value and extent end at 1: no change
        model.setValue(0.9);
        assertEquals(0.75, model.getValue());
        assertEquals(1, changes.get());

        // A negative extent becomes 0, and then a value of 2 is clamped to 1.
        model.setMaximum(-1);
        assertEquals(0.0, model.getMaximum());
        model.setValue(2);
        assertEquals(1.0, model.getValue());
        // A value of -0.5 is raised to 0, and true enables the model.
        model.setRange(-0.5, 0.25, true);
        assertEquals(0.0, model.getValue());
        assertEquals(0.25, model.getMaximum());
        assertTrue(model.isEnabled());
        // The four counted changes are the first setRange, setMaximum, setValue(2) and the last
        // setRange.
        assertEquals(4, changes.get());
    }
}
