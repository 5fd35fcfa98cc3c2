/*
 * Pairs two arrays of data items into one value usable as a hash key. The constructor taking a
 * chart item list fills the arrays by filtering that list twice, once with the unselected flag
 * value and once with the selected one. Equality and hashing go by the arrays' contents, not by
 * their identity.
 */
package com.quarelia.standardviews;

import com.quarelia.BaseDataItem;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.standardviews.common.azalea.Attribute2;
import com.quarelia.standardviews.common.azalea.ChartItemList;
import com.quarelia.standardviews.common.azalea.FlagCodes;

import java.util.Arrays;

class ArrayPairKey {
    private BaseDataItem[] unselectedItems;
    private BaseDataItem[] selectedItems;

    ArrayPairKey(ChartItemList itemList, Attribute2 columnList) {
        // Both arrays come from the same list and columns; only the flag value passed to the
        // filter differs.
        this.unselectedItems = ClipboardExporter.filterByIndex(itemList, FlagCodes.unselectedValue, columnList);
        this.selectedItems = ClipboardExporter.filterByIndex(itemList, FlagCodes.selectedValue, columnList);
    }

    ArrayPairKey(BaseDataItem[] unselectedItems, BaseDataItem[] selectedItems) {
        this.unselectedItems = unselectedItems;
        this.selectedItems = selectedItems;
    }

    @Override
    public boolean equals(Object object) {
        // Keys are equal only when both arrays match element by element and in the same order.
        return Arrays.equals(this.unselectedItems, ((ArrayPairKey)object).unselectedItems) && Arrays.equals(this.selectedItems, ((ArrayPairKey)object).selectedItems);
    }

    @Override
    public int hashCode() {
        // Adds the two array hashes, so swapping the arrays gives the same hash; equals still
        // tells such keys apart.
        return 0 + BeanUtils3.hashArray(this.unselectedItems) + BeanUtils3.hashArray(this.selectedItems);
    }
}
