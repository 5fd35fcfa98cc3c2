package com.quarelia.standardviews;

import java.util.ArrayList;
import java.util.List;

/** The items of a view's list that are put first, in order ({@link ActionTarget#entries}). */
final class ItemOrder {

    private final List<OrderEntry> entries = new ArrayList<OrderEntry>();

    List<OrderEntry> getEntries() {
        return entries;
    }

    /** @return whether any item is put first. */
    boolean hasItems() {
        return !entries.isEmpty();
    }
}
