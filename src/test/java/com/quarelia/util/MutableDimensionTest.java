/*
 * Checks how MutableDimension turns into an AWT Dimension and when it counts as equal to one.
 */
package com.quarelia.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dimension;

import org.junit.jupiter.api.Test;

class MutableDimensionTest {

    @Test
    void truncatesAndClampsToAnAwtDimension() {
        // 3.7 is truncated to 3, and 1e12, beyond the int range, is clamped to Integer.MAX_VALUE.
        assertEquals(new Dimension(3, Integer.MAX_VALUE), new MutableDimension(3.7, 1e12).toAwtDimension());
    }

    @Test
    void equalsAnyDimensionOfTheSameSize() {
        // Equal only when both sizes are whole and match; a fraction in either, or an object that
        // is no dimension, is unequal.
        assertTrue(new MutableDimension(3.0, 4.0).equals(new Dimension(3, 4)));
        assertFalse(new MutableDimension(3.5, 4.0).equals(new Dimension(3, 4)));
        assertFalse(new MutableDimension(3.0, 4.5).equals(new Dimension(3, 4)));
        assertFalse(new MutableDimension(3.0, 4.0).equals("3x4"));
    }
}
