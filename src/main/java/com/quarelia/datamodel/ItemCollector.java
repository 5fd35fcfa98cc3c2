/*
 * Collects Item2 objects in insertion order in a public list; hasItems reports whether any were
 * added.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;

public class ItemCollector {
    public final List<Item2> items;

    public ItemCollector() {
        this.items = new ArrayList<>();
    }

    public void add(Item2 item) {
        this.items.add(item);
    }

    public boolean hasItems() {
        return this.items.size() > 0;
    }

}
