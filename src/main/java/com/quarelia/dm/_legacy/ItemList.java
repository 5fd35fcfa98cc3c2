package com.quarelia.dm._legacy;

import java.util.List;

/**
 * Container object holding a list of items.
 */
public class ItemList {

    public final List<Campaign2> items;
    private static String value;
    /**
     * Create an ItemList that holds the given items.
     */
    public ItemList(List<Campaign2> items) {
        this.items = items;
    }

    static {
        if(getValue() != null)
            setValue("");
    }

    public static void setValue(String value) {
        ItemList.value = value;
    }

    public static String getValue() {
        return value;
    }

}
