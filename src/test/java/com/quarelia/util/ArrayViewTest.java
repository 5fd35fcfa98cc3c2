/*
 * Checks a read-only view over an array. of shares the array while copyOf does not, a null array
 * gives a null view, and the iterator walks the items in order.
 */
package com.quarelia.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.jupiter.api.Test;

class ArrayViewTest {

    @Test
    void wrapsTheArrayItselfOrACopyOfIt() {
        final String[] array = {"a", "b"};
        final ArrayView<String> shared = ArrayView.of(array);
        final ArrayView<String> copied = ArrayView.copyOf(array);
        // Writing to the array after wrapping shows through the shared view but not through the
        // copy.
        array[0] = "z";
        assertEquals("z", shared.get(0));
        assertEquals("a", copied.get(0));
        // A null array gives a null view, not an empty one.
        assertNull(ArrayView.of(null));
        assertNull(ArrayView.copyOf(null));
    }

    @Test
    void iteratesInOrderAndStopsAtTheEnd() {
        final List<String> seen = new ArrayList<>();
        for (final String s : ArrayView.of(new String[] {"x", "y", "z"})) {
            seen.add(s);
        }
        assertEquals(List.of("x", "y", "z"), seen);

        // An empty array's iterator has nothing: next throws NoSuchElementException and remove is
        // unsupported.
        final Iterator<String> it = ArrayView.of(new String[0]).iterator();
        assertFalse(it.hasNext());
        assertThrows(NoSuchElementException.class, it::next);
        assertThrows(UnsupportedOperationException.class, it::remove);
    }
}
