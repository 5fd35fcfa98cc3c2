package com.quarelia.datamodel;

import java.util.Iterator;

public class PairIterator extends EntryIterator implements Iterator {

    final HashIndex source;

    public PairIterator(final HashIndex index) {
        super(index);
        this.source = index;
    }

    @Override
    public IndexEntry next() {
        final HashNode entry = nextEntry();
        final IndexEntry pair = new IndexEntry(entry.key, entry.value);
        return pair;
    }
}
