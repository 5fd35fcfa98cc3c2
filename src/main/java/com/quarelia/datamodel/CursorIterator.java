/*
 * Walks the indices that an IndexSet reports, as primitive ints. Each step asks nextIndex for the
 * first index from one past the last one returned, and -1 marks the end.
 */
package com.quarelia.datamodel;

import com.quarelia.util.IndexSet;

import java.util.NoSuchElementException;
import java.util.PrimitiveIterator;

class CursorIterator implements PrimitiveIterator.OfInt {

    final IndexSet source;
    int next;

    CursorIterator(IndexSet source) {
        this.source = source;
        // Looks ahead at construction, so next always holds the value nextInt will return, or -1.
        this.next = source.nextIndex(0);
    }

    public @Override
    boolean hasNext() {
        return next != -1;
    }

    public @Override
    int nextInt() {
        if (next != -1) {
            int val = next;
            next = source.nextIndex(next + 1);
            return val;
        }
        throw new NoSuchElementException();
    }

}
