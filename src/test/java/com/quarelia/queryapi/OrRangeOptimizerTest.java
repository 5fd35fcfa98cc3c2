/*
 * Checks that OrRangeOptimizer.optimize merges touching or overlapping range values of one field
 * inside an OR. It returns true when it changes something, and it rewrites the OR's child list in
 * place.
 */
package com.quarelia.queryapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class OrRangeOptimizerTest {

    private static Filter2 in(final String field, final int lower, final int upper) {
        return new Filter2(field, FilterOperator.EQUALS, new ValueRange2(lower, upper));
    }

    @Test
    void joinsTouchingRangeValuesOfAFieldIntoOne() {
        final Filter2 or = new Filter2(FilterType.OR, in("x", 5, 8), in("x", 0, 5), in("x", 7, 12), in("x", 20, 30),
                new Filter2("x", FilterOperator.EQUALS, 3));
        assertTrue(OrRangeOptimizer.optimize(or, null));
        // [0,5], [5,8] and [7,12] chain into [0,12], while [20,30] and the plain value 3 stay
        // separate, so five children become three.
        assertEquals(3, or.filters.size());
        // The merged range ends up as the last child and [20,30] as the first, and these asserts
        // depend on that order.
        final ValueRange2 joined = (ValueRange2) or.filters.get(2).value;
        assertEquals(0, joined.lower);
        assertEquals(12, joined.upper);
        assertEquals(20, ((ValueRange2) or.filters.get(0).value).lower);
    }
}
