/*
 * Checks a table mapping keys to names and names back to keys, whose list of names sorts
 * case-insensitively.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import org.junit.jupiter.api.Test;

class SymbolTableTest {

    @Test
    void mapsKeysToNamesBothWaysAndListsTheNamesSorted() {
        final SymbolTable table = new SymbolTable("icons");
        table.put("b", "beta");
        table.put("a", "Alpha");
        table.put("c", "alpha");

        // case-insensitive order, capitals first among names that differ only in case
        assertEquals(List.of("Alpha", "alpha", "beta"), table.getIconNames());
        assertEquals("Alpha", table.getIconName("a"));
        assertEquals("c", table.getIcon("alpha"));
        // Lookup by name matches case exactly: "Beta" does not find "beta".
        assertNull(table.getIcon("Beta"));
        // An unknown key gives null.
        assertNull(table.getIconName("z"));
    }
}
