/*
 * Checks that the concurrent set keeps one copy of each element and gives the same add, remove,
 * contains and clear results as a standard set.
 */
package com.quarelia.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

class ConcurrentSetTest {

    @Test
    void holdsEachElementOnceAndAnswersAddAndRemoveLikeASet() {
        final ConcurrentSet<String> set = new ConcurrentSet<>(4, 0.75f, 2);
        assertTrue(set.add("a"));
        assertTrue(set.add("b"));
        // A repeated add returns false and leaves the size at 2.
        assertFalse(set.add("a"));
        assertEquals(2, set.size());
        assertTrue(set.contains("b"));
        // Copying into a TreeSet checks that iteration yields exactly a and b.
        assertEquals(Set.of("a", "b"), new TreeSet<>(set));

        assertTrue(set.remove("a"));
        assertFalse(set.remove("a"));
        assertFalse(set.contains("a"));
        // Equality with Set.of holds, so the set compares like any other Set.
        assertEquals(Set.of("b"), set);

        set.clear();
        assertTrue(set.isEmpty());
    }
}
