/*
 * Holds an owning ParamIndex, a size fixed at construction, and a FieldNames-keyed map of
 * FieldMeta that starts empty.
 */
package com.quarelia.datamodel;

import java.util.EnumMap;
import java.util.Map;

import com.quarelia.FieldMeta;

class CacheEntry2 {
    final ParamIndex owner;
    final Map<FieldNames, FieldMeta> values;
    final int size;

    CacheEntry2(ParamIndex owner, int size) {
        this.owner = owner;
        this.values = new EnumMap<>(FieldNames.class);
        this.size = size;
    }
}
