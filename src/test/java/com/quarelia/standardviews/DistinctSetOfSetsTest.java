/*
 * Checks DistinctSetOfSets: its elements must be distinct, two instances are equal only if they
 * are the same object, and it can test whether two sets differ in one element. It also lists the
 * faces of a set and the faces that occur an odd number of times across several sets.
 */
package com.quarelia.standardviews;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class DistinctSetOfSetsTest {

    @Test
    void holdsDistinctElementsAndEqualsOnlyItself() {
        final DistinctSetOfSets abc = new DistinctSetOfSets(new Object[] { "a", "b", "c" });
        // Same elements in the same order still make an unequal set, so equality is by identity.
        assertNotEquals(abc, new DistinctSetOfSets(List.of("a", "b", "c")));
        // A repeated element is rejected when the set is built.
        assertThrows(IllegalArgumentException.class, () -> new DistinctSetOfSets(List.of("a", "b", "a")));
        // abc and abd share two elements and differ in one. The same elements in another order do
        // not count, and neither does a set of a different size.
        assertTrue(abc.equalsExceptOne(new DistinctSetOfSets(List.of("a", "b", "d"))));
        assertFalse(abc.equalsExceptOne(new DistinctSetOfSets(List.of("c", "b", "a"))));
        assertFalse(abc.equalsExceptOne(new DistinctSetOfSets(List.of("a", "b"))));
    }

    @Test
    void findsTheFacesThatOccurAnOddNumberOfTimes() {
        final DistinctSetOfSets abc = new DistinctSetOfSets(List.of("a", "b", "c"));
        // Each face drops one element in turn: dropping a gives {b,c}, dropping b gives {a,c},
        // dropping c gives {a,b}.
        assertEquals(List.of(Set.of("b", "c"), Set.of("a", "c"), Set.of("a", "b")), abc.subsetsMinusOne());
        // The triangles abc and bcd share the face {b,c}.
        final Set<DistinctSetOfSets> triangles = new HashSet<>(List.of(abc, new DistinctSetOfSets(List.of("b", "c", "d"))));
        // {b,c} occurs twice, once in each triangle, so it is left out. The other four faces occur
        // once each and are kept.
        assertEquals(Set.of(Set.of("a", "c"), Set.of("a", "b"), Set.of("c", "d"), Set.of("b", "d")),
                DistinctSetOfSets.subsetsOf(triangles));
    }
}
