/*
 * Checks that the collection shows the map's values in the map's order and looks up values rather
 * than keys. Removing through its iterator removes entries from the map, and later changes to the
 * map show through the collection.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class MapValueCollectionTest {

    @Test
    void viewsTheValuesOfTheMapAndRemovesThroughIt() {
        final Map<String, Integer> map = new LinkedHashMap<>();
        map.put("a", 1);
        map.put("b", 2);
        map.put("c", 3);
        final MapValueCollection values = new MapValueCollection(map);

        assertEquals(List.of(1, 2, 3), new ArrayList<Object>(values));
        assertTrue(values.contains(2));
        // b is a key, not a value, so it is not found.
        assertFalse(values.contains("b"));

        final Iterator<?> it = values.iterator();
        it.next();
        it.next();
        // Removing after the second next takes the entry for b out of the map itself.
        it.remove();
        map.put("d", 4);
        assertEquals(Map.of("a", 1, "c", 3, "d", 4), map);
        // The size follows the map, including the entry added after the collection was made.
        assertEquals(3, values.size());
    }
}
