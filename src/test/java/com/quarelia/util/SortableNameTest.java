/*
 * Checks SortableName, which sorts ignoring case and, on a tie, puts capitals first, while its
 * equality and contains stay case-sensitive.
 */
package com.quarelia.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class SortableNameTest {

    @Test
    void sortsIgnoringCaseThenPutsCapitalsFirst() {
        final List<SortableName> names = new ArrayList<>();
        for (final String text : new String[] {"pear", "Banana", "Pear", "apple"}) {
            names.add(new SortableName(text));
        }
        Collections.sort(names);
        // apple precedes Banana once case is ignored; Pear and pear tie, so the capital comes
        // first.
        assertEquals("[apple, Banana, Pear, pear]", names.toString());
        // anything that is not a name sorts after it
        assertEquals(-1, new SortableName("zebra").compareTo("aardvark"));
    }

    @Test
    void comparesTheTextExactlyOrIgnoringCaseAndFindsAPart() {
        // of wraps text in a SortableName and returns null for null.
        final SortableName region = SortableName.of("Sales Region");
        assertEquals(new SortableName("Sales Region"), region);
        // Equal names give equal hash codes.
        assertEquals(new SortableName("Sales Region").hashCode(), region.hashCode());
        // A difference in case alone makes the names unequal; equalsIgnoreCase accepts it.
        assertFalse(region.equals(new SortableName("sales region")));
        assertTrue(region.equalsIgnoreCase(new SortableName("sales region")));
        assertTrue(region.contains(new SortableName("Region")));
        // contains is case-sensitive, so region is not found, and null is never contained.
        assertFalse(region.contains(new SortableName("region")));
        assertFalse(region.contains(null));
        assertNull(SortableName.of(null));
    }
}
