/*
 * Checks which side IntegerRange's value function sends a data point to.
 */
package com.quarelia.datamodel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class IntegerRangeTest {

    @Test
    void sendsValuesAtOrBelowTheLimitLeftAndTheOthersRight() {
        final IntegerRange split = new IntegerRange(0, 2, 1.0, new DoubleVector(new double[] {1, 0}),
                new DoubleVector(new double[] {0, 1}));
        // With these arguments, a point holding 1 goes left and one holding 5 goes right.
        assertEquals(SplitSide.LEFT, split.getValueFunction().apply(new DataPoint(new Integer[] {1})));
        assertEquals(SplitSide.RIGHT, split.getValueFunction().apply(new DataPoint(new Integer[] {5})));
    }
}
