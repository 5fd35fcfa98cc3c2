/*
 * Checks bound validation: the first value may not be below the second, a negative second value is
 * refused, and untilMillis builds an unbounded value from a positive limit.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class TimeBoundsTest {

    @Test
    void acceptsAMinimumNoSmallerThanTheMaximumOrNoMinimum() {
        assertFalse(new TimeBounds(10, 5).isUnbounded());
        // Equal values are accepted.
        assertDoesNotThrow(() -> new TimeBounds(5, 5));
        assertTrue(TimeBounds.untilMillis(5).isUnbounded());
    }

    @Test
    void refusesBoundsThatAreNotPositiveOrAMinimumBelowTheMaximum() {
        assertThrows(IllegalArgumentException.class, () -> new TimeBounds(5, 10));
        assertThrows(IllegalArgumentException.class, () -> new TimeBounds(0, 5));
        assertThrows(IllegalArgumentException.class, () -> new TimeBounds(5, -1));
        // untilMillis needs a positive value, so 0 is refused.
        assertThrows(IllegalArgumentException.class, () -> TimeBounds.untilMillis(0));
    }
}
