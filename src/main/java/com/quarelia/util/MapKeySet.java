package com.quarelia.util;

import java.util.AbstractSet;
import java.util.Iterator;

// Key set view of a ValueMap
class MapKeySet extends AbstractSet
{

    final ValueMap backingMap;

    MapKeySet(
              ValueMap map)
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
