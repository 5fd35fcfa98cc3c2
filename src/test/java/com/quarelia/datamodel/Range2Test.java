/*
 * Checks that Range2 widens to take in each value by its numeric value across mixed Number types,
 * and that it refuses null.
 */
package com.quarelia.datamodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class Range2Test {

    @Test
    void widensToTakeInEachValueByItsNumericValue() {
        final Range2<Number> range = new Range2<>();
        // An empty range has a null minimum.
        assertNull(range.getMin());
        final Integer first = 3;
        range.include(first);
        // The first value becomes both ends, held as the same object.
        assertSame(first, range.getMin());
        assertSame(first, range.getMax());
        range.include(-1.5);
        range.include(2L);          // inside: neither end moves
        range.include(10.25f);
        assertEquals(-1.5, range.getMin());
        // An end keeps the object it was given, so the maximum is still the Float 10.25f rather
        // than a Double.
        assertEquals(10.25f, range.getMax());
        // a value equal to an end keeps the end that is held
        range.include(10.25);
        assertEquals(10.25f, range.getMax());
    }

    @Test
    void refusesNull() {
        // null is refused with IllegalArgumentException rather than ignored.
        assertThrows(IllegalArgumentException.class, () -> new Range2<Integer>().include(null));
    }
}
