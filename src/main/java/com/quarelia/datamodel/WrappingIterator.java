/*
 * Iterator adapter that yields the source Position2 of each TableEntry. hasNext and next delegate
 * directly, so exhaustion and errors come from the wrapped iterator.
 */
package com.quarelia.datamodel;

import java.util.Iterator;

class WrappingIterator implements Iterator<Position2> {
    private final Iterator<TableEntry> delegate;

    WrappingIterator(Iterator<TableEntry> iterator) {
        this.delegate = iterator;
    }

    @Override
    public boolean hasNext() {
        return this.delegate.hasNext();
    }

    @Override
    public Position2 next() {
        return this.delegate.next().source;
    }
}
