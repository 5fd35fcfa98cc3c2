/*
 * Exposes a map's keys as a set: size and contains ask the backing map on each call, and iteration
 * is handed to KeyIterator over this view.
 */
package com.quarelia.util;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

// Key set view of a Map
class MapKeySet extends AbstractSet
{

    final Map backingMap;

    MapKeySet(
              Map map)
    {
        backingMap = map;
    }

    @Override
    public Iterator iterator()
    {
        return new KeyIterator(this);
    }

    @Override
    public int size()
    {
        return backingMap.size();
    }

    @Override
    public boolean contains(Object key)
    {
        return backingMap.containsKey(key);
    }

}
