/*
 * Orders shape layouts by the value each returns for the owner's current sort key, leaving null
 * handling to the null-safe comparison helper.
 */
package com.quarelia.standardviews;

import com.quarelia.util.ValueUtils;

import java.util.Comparator;

class SortComparator implements Comparator<ShapeLayout> {
    final SortedTagLayout owner;

    SortComparator(SortedTagLayout sortedTileLayout) {
        owner = sortedTileLayout;
    }

    @Override
    public int compare(ShapeLayout a, ShapeLayout b) {
        // The sort key is fetched from the owner on every comparison, so both sides are always
        // read with the same key within one call.
        Comparable valueA = a.getSortValue(owner.getSortKey());
        Comparable valueB = b.getSortValue(owner.getSortKey());
        return ValueUtils.compareNullSafe(valueA, valueB);
    }
}
