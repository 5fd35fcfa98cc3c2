/*
 * HashMap from Position2 to DataTable exposed as a Store2; get wraps whatever the map holds in a
 * new ImportResult on every call, passing null when the key is absent.
 */
package com.quarelia.datamodel;

import java.util.HashMap;

/**
 * Implementation of an Position2 to DataTable map.
 */
class ParamMap extends HashMap<Position2, DataTable> implements Store2 {

    @Override
    public DataTable put(Position2 importContext, DataTable rowSet) {
        return super.put(importContext, rowSet);
    }

    @Override
    public boolean contains(Position2 importContext) {
        return super.containsKey(importContext);
    }

    @Override
    public ImportResult get(Position2 importContext) {
        return new ImportResult(super.get(importContext));
    }

    @Override
    public void clear() {
        super.clear();
    }
}
