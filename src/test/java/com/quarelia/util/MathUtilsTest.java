/*
 * Checks MathUtils: a BigDecimal square root fixed at sixteen decimal places, index wrapping, and
 * aggregates over varargs that pass over nulls.
 */
package com.quarelia.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

class MathUtilsTest {

    @Test
    void squareRootIsExactToSixteenDecimalPlaces() {
        // sqrt(2) = 1.41421356237309504880...: sixteen places, within one unit of the last
        final BigDecimal root2 = MathUtils.sqrt(new BigDecimal(2));
        assertEquals(16, root2.scale());
        assertTrue(root2.subtract(new BigDecimal("1.41421356237309504880")).abs()
                .compareTo(new BigDecimal("1e-16")) <= 0, root2.toString());
        // An exact root still carries the full scale of 16, hence the trailing zeros.
        assertEquals(new BigDecimal("1.5000000000000000"), MathUtils.sqrt(new BigDecimal("2.25")));
        // A negative argument raises ContextError rather than returning a value.
        assertThrows(ContextError.class, () -> MathUtils.sqrt(new BigDecimal(-1)));
    }

    @Test
    void wrapIndexAndNullSkippingAggregates() {
        // A negative index wraps round from the top: -1 with a third argument of 5 gives 4.
        assertEquals(4, MathUtils.wrapIndex(-1, 0, 5));
        assertEquals(0, MathUtils.wrapIndex(7, 2, 5));
        // Nulls are skipped, so the maximum of 3, 7 and 5 is 7.
        assertEquals(Long.valueOf(7), MathUtils.max(null, 3L, null, 7L, 5L));
        // When every entry is null there is nothing to compare and the result is null.
        assertNull(MathUtils.max(new Long[] {null, null}));
        assertEquals(Integer.valueOf(-2), MathUtils.min(null, 4, -2, null));
        // The sum passes over nulls: 3 + 7 = 10, and with doubles 1.0 + 1.5 = 2.5.
        assertEquals(Long.valueOf(10), MathUtils.sum(null, 3L, null, 7L));
        assertEquals(Double.valueOf(2.5), MathUtils.sum(null, 1.0, 1.5));
        // An overflowing Long sum throws instead of wrapping round to a negative value.
        assertThrows(ArithmeticException.class, () -> MathUtils.sum(Long.MAX_VALUE, 1L));
    }
}
