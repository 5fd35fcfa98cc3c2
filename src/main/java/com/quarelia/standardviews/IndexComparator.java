/*
 * Sorts Integer indices by the values they point to in the given array, using the comparator held
 * by the owning SortedIndex.
 */
package com.quarelia.standardviews;

import java.util.Comparator;

class IndexComparator implements Comparator {
    final Object[] values;
    final SortedIndex owner;

    IndexComparator(SortedIndex owner, Object[] values) {
        this.owner = owner;
        this.values = values;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return this.owner.comparator.compare(this.values[(Integer)o1], this.values[(Integer)o2]);
    }
}
