package com.quarelia.standardviews;

/**
 * An item of a view's list that has a place of its own in the list's order: the list shows these items first, in
 * the order of their entries ({@link OrderedListModel}).
 */
final class OrderEntry {

    final Object item;

    OrderEntry(Object item) {
        this.item = item;
    }
}
