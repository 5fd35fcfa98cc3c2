/*
 * Checks the setters' range rules. Each of the two limits takes a positive value or null, and the
 * margin takes zero or more.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class LimitConfigTest {

    @Test
    void takesPositiveLimitsOrNoneAndANonNegativeMargin() {
        final LimitConfig config = new LimitConfig();
        config.setPrimaryLimit(5L);
        config.setSecondaryLimit(null);
        config.setMargin(0);
        assertEquals(5L, config.getPrimaryLimit());
        assertNull(config.getSecondaryLimit());
        assertEquals(0L, config.getMargin());

        // Zero is not a positive limit. Each refused value throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> config.setPrimaryLimit(0L));
        assertThrows(IllegalStateException.class, () -> config.setSecondaryLimit(-3L));
        assertThrows(IllegalStateException.class, () -> config.setMargin(-1));
        // A refused value leaves the earlier setting in place.
        assertEquals(5L, config.getPrimaryLimit());
        assertNull(config.getSecondaryLimit());
        assertEquals(0L, config.getMargin());
    }
}
