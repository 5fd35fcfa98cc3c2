/*
 * Checks that a BooleanVector iterator visits only the three values present when booleanIterator
 * was called. The false added afterwards is never reached, so hasNext turns false after the third
 * value.
 */
package com.quarelia.dm;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.collections.api.iterator.BooleanIterator;
import org.junit.jupiter.api.Test;

class BooleanVectorIteratorTest {

    @Test
    void visitsTheValuesHeldWhenTheIterationBegan() {
        final BooleanVector vector = new BooleanVector();
        vector.add(true);
        vector.add(false);
        vector.add(true);
        final BooleanIterator it = vector.booleanIterator();
        vector.add(false);

        assertTrue(it.next());
        assertFalse(it.next());
        assertTrue(it.hasNext());
        assertTrue(it.next());
        assertFalse(it.hasNext());
    }
}
