/*
 * Checks lookups in a per-language string table loaded from JSON and reached through static
 * methods.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class StringTableTest {

    @Test
    void looksUpTheStringsOfALanguageLoadedFromJson() {
        StringTable.load("{\"en\": {\"b\": \"Bear\", \"a\": \"Apple\"}, \"fr\": {\"a\": \"Pomme\"}}");

        assertEquals("Pomme", StringTable.getPrimary("fr", "a"));
        assertNull(StringTable.getSecondary("en", "a"));
        assertNull(StringTable.getPrimary("fr", "b"));
        // Missing keys and missing languages both yield null.
        assertNull(StringTable.getPrimary("de", "a"));
        // Entries keep the JSON's order, b before a.
        assertEquals(List.of("b", "a"), List.copyOf(StringTable.getEntries("en").keySet()));
        assertEquals("Apple", StringTable.getEntries("en").get("a"));
        // An unknown language gives an empty map, not null.
        assertTrue(StringTable.getEntries("de").isEmpty());
    }
}
