/*
 * A view of a map's values that holds the map itself rather than a copy. size and contains
 * delegate to it, and iteration goes through MapValueIterator, so later changes to the map show
 * through.
 */
package com.quarelia;

import java.util.AbstractCollection;
import java.util.Iterator;
import java.util.Map;

class MapValueCollection extends AbstractCollection {
    final Map backingMap;

    MapValueCollection(Map map) {
        this.backingMap = map;
    }

    @Override
    public Iterator iterator() {
        return new MapValueIterator(this);
    }

    @Override
    public int size() {
        return this.backingMap.size();
    }

    @Override
    public boolean contains(Object v) {
        return this.backingMap.containsValue(v);
    }
}
