package com.quarelia.datamodel;

import java.util.HashMap;

/**
 * Implementation of an ImportContext to RowSet map.
 */
class ParamMap extends HashMap<ImportContext, RowSet> implements Store2 {

    @Override
    public RowSet put(ImportContext importContext, RowSet rowSet) {
        return super.put(importContext, rowSet);
    }

    @Override
    public boolean contains(ImportContext importContext) {
        return super.containsKey(importContext);
    }

    @Override
    public ImportResult get(ImportContext importContext) {
        return new ImportResult(super.get(importContext));
    }

    @Override
    public void clear() {
        super.clear();
    }
}
