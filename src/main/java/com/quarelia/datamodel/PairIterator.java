/*
 * Iterates a HashIndex as map entries: each next call takes the following node from EntryIterator
 * and returns its key and value as an immutable pair, whose setValue throws
 * UnsupportedOperationException.
 */
package com.quarelia.datamodel;

import java.util.Iterator;

public class PairIterator extends EntryIterator implements Iterator {

    final HashIndex source;

    public PairIterator(final HashIndex index) {
        super(index);
        this.source = index;
    }

    @Override
    public java.util.Map.Entry<Integer, Object> next() {
        final HashNode entry = nextEntry();
        final java.util.Map.Entry<Integer, Object> pair = new java.util.AbstractMap.SimpleImmutableEntry<Integer, Object>(entry.key, entry.value);
        return pair;
    }
}
