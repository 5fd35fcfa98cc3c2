/*
 * Checks that ZippingSpliterator walks two iterators in step, hands each pair to the action, and
 * fails when one iterator runs out before the other.
 */
package com.quarelia.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ZippingSpliteratorTest {

    @Test
    void pairsTheElementsOfTwoIteratorsInStep() {
        final ZippingSpliterator<String, Integer> zipper = new ZippingSpliterator<>(
                List.of("a", "b").iterator(), List.of(1, 2).iterator());
        final List<String> pairs = new ArrayList<>();
        zipper.forEachRemaining(p -> pairs.add(p.first() + p.second()));
        assertEquals(List.of("a1", "b2"), pairs);
        // Once both iterators are used up, tryAdvance returns false without calling the action, so
        // "more" is never added.
        assertFalse(zipper.tryAdvance(p -> pairs.add("more")));
    }

    @Test
    void failsWhenOneIteratorEndsFirst() {
        final ZippingSpliterator<String, Integer> zipper = new ZippingSpliterator<>(
                List.of("a").iterator(), List.of(1, 2).iterator());
        zipper.tryAdvance(p -> { });
        // The first call consumed ("a", 1). Now the left iterator is empty but the right one still
        // holds 2, and this mismatch is expected to throw rather than return false.
        assertThrows(IllegalStateException.class, () -> zipper.tryAdvance(p -> { }));
    }
}
