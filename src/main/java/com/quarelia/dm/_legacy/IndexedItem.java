/*
 * Holds a DataTable together with an integer index in two public final fields.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DataTable;

public class IndexedItem<T> {

    public final DataTable item;
    public final int index;

    public IndexedItem(DataTable item, int index) {
        this.item = item;
        this.index = index;
    }

}
