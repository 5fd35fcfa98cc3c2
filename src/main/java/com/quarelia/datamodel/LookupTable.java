/*
 * Holds two integer-keyed maps, one of pending values and one of value holders, with two key
 * strings.
 */
package com.quarelia.datamodel;

import java.util.HashMap;
import java.util.Map;

class LookupTable {
    Map<Integer, PendingValue> firstByIndex = new HashMap<>();
    Map<Integer, ValueHolder> secondByIndex = new HashMap<>();
    String primaryKey;
    String secondaryKey;

    LookupTable() {
    }
}
