/*
 * Holds a fixed, ordered list of seven ValueType singletons that the static initializer adds, and
 * getItems hands out a read-only view of it.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ItemRegistry {
    public static List<ValueType> getItems() {
        return Collections.unmodifiableList(items);
    }
    
    /**
     * Insertion order in the static block is the order callers see.
     */
    private static final ArrayList<ValueType> items = new ArrayList<ValueType>();

    static{
        items.add(StringType.INSTANCE);
        items.add(DoubleValueType.INSTANCE);
        items.add(LongType.INSTANCE);
        items.add(DatePanelKind.INSTANCE);
        items.add(StringValueType.INSTANCE);
        items.add(BooleanType.INSTANCE);
        items.add(DoubleType.INSTANCE);
    }
}
