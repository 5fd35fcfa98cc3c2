/*
 * Checks that CompositeKey works as a hash map key made of several values, where equality depends
 * on every value and its position. It also checks how a key prints itself.
 */
package com.quarelia.standardviews;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class CompositeKeyTest {

    @Test
    void findsAnEntryByEqualValuesInTheSameOrder() {
        final Map<CompositeKey, String> cells = new HashMap<>();
        cells.put(new CompositeKey("north", 2024), "a");
        cells.put(new CompositeKey("north", null, 7L), "b");
        // A new String equal to the stored one, and a boxed Integer, still find "a". Lookup
        // therefore goes by equals and hashCode, not by identity.
        assertEquals("a", cells.get(new CompositeKey(new String("north"), Integer.valueOf(2024))));
        // The array constructor builds the same key as the varargs form. A null part is allowed.
        assertEquals("b", cells.get(new CompositeKey(new Object[] {"north", null, 7L})));
        // the same values in another order, or fewer of them, make another key
        assertNull(cells.get(new CompositeKey(2024, "north")));
        // A trailing null still counts as a value, so a key of one part and a key of two parts
        // differ.
        assertNotEquals(new CompositeKey("north"), new CompositeKey("north", null));
    }

    @Test
    void writesItsValuesInBrackets() {
        // Values are joined by commas with no spaces, and null is written as "null". An empty key
        // prints as [].
        assertEquals("[north,null,7]", new CompositeKey("north", null, 7).toString());
        assertEquals("[]", new CompositeKey(new Object[0]).toString());
    }
}
