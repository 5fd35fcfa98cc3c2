/*
 * Checks that Breakdown.copy carries the brushing type over and that the copy equals the level it
 * came from.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class BreakdownTest {

    @Test
    void aCopyKeepsTheBrushingType() {
        final Breakdown level = new Breakdown(ChartType.UNIQUE_VALUES);
        level._brushingType = FilterState.FILTERED;

        final Breakdown copy = level.copy();

        assertEquals(FilterState.FILTERED, copy._brushingType);
        assertEquals(level, copy);
    }
}
