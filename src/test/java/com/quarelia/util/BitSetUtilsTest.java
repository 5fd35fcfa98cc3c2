/*
 * Checks whether some bit is set in every one of several bit sets, given as varargs or as a list.
 */
package com.quarelia.util;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.BitSet;
import java.util.List;

import org.junit.jupiter.api.Test;

class BitSetUtilsTest {

    private static BitSet bits(int... indices) {
        final BitSet set = new BitSet();
        for (final int i : indices) {
            set.set(i);
        }
        return set;
    }

    @Test
    void findsABitSetInEverySet() {
        // Bit 4 is in all three sets. In the next line, bit 5 is in the first and third sets but
        // not the second, so overlap between some of the sets is not enough.
        assertTrue(BitSetUtils.intersects(bits(1, 4, 9), bits(0, 4, 7), bits(4, 20)));
        assertFalse(BitSetUtils.intersects(bits(0, 5), bits(3, 8), bits(5)));
        assertTrue(BitSetUtils.intersects(List.of(bits(2, 30), bits(30))));
    }

    @Test
    void emptySetsIntersectNothingAndASingleSetIntersectsItselfWhenNotEmpty() {
        // An empty set shares nothing, so any group that holds one fails.
        assertFalse(BitSetUtils.intersects(bits(1, 2), new BitSet()));
        // A lone set counts as intersecting when it has any bit set.
        assertTrue(BitSetUtils.intersects(bits(3)));
        assertFalse(BitSetUtils.intersects(new BitSet()));
        // Passing no sets at all is an error rather than true or false.
        assertThrows(IllegalArgumentException.class, () -> BitSetUtils.intersects(new BitSet[0]));
    }
}
