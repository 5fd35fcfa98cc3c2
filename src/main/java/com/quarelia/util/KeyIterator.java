package com.quarelia.util;

import java.util.Iterator;
import java.util.Map;

/**
 * Presents the keys of the owner's backingMap by walking its entry set. remove goes through the
 * entry iterator, so it deletes that mapping from the backing map.
 */
class KeyIterator implements Iterator {
    private Iterator iterator;
    final MapKeySet owner;

    KeyIterator(MapKeySet owner) {
        this.owner = owner;
        this.iterator = this.owner.backingMap.entrySet().iterator();
    }

    @Override
    public boolean hasNext() {
        return this.iterator.hasNext();
    }

    @Override
    public Object next() {
        Map.Entry entry = (Map.Entry) this.iterator.next();
        return entry.getKey();
    }

    @Override
    public void remove() {
        this.iterator.remove();
    }
}
