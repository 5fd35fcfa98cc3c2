/*
 * Serves rows straight from a list by index, cast to Stamp, ignoring the default stamp; an
 * out-of-range row throws IndexOutOfBoundsException.
 */
package com.quarelia;

import java.util.ArrayList;

class ArrayEntryList extends RowSource {

    final ArrayList items;

    ArrayEntryList(int maxSize, ArrayList items) {
        super(maxSize);
        this.items = items;
    }

    @Override
    public Stamp getRowAt(int row, Stamp defaultStamp) {
        return (Stamp) items.get(row);
    }
}
