package com.quarelia.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class CapacityUtilsTest {

    @Test
    void smallArraysDoubleUnlessTheMinimumIsLarger() {
        assertEquals(200, CapacityUtils.growCapacity(100, 150, 0));
        assertEquals(500, CapacityUtils.growCapacity(100, 500, 0));
        assertEquals(19_998, CapacityUtils.growCapacity(9_999, 0, 0));
    }

    @Test
    void largeArraysNeverGrowBelowTheMinimum() {
        // 20000 grows to 40000, 30000 or 22000 by the free heap; a minimum of 50000 wins over each.
        assertEquals(50_000, CapacityUtils.growCapacity(20_000, 50_000, 0));
    }
}
