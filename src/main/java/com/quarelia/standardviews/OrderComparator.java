/*
 * Orders strings by their index in the given list, and breaks equal indexes with a
 * case-insensitive comparison. Strings missing from the list get index -1, so they sort before
 * every listed one. Arguments that are not Strings throw ClassCastException.
 */
package com.quarelia.standardviews;

import java.util.Comparator;
import java.util.List;

class OrderComparator implements Comparator {
    final List order;
    final FilterStatsModel owner;

    OrderComparator(FilterStatsModel owner, List order) {
        this.owner = owner;
        this.order = order;
    }

    @Override
    public int compare(Object o1, Object o2) {
        String s1 = (String)o1;
        String s2 = (String)o2;
        int i1 = order.indexOf(s1);
        int i2 = order.indexOf(s2);
        if (i1 < i2) {
            return -1;
        } else if (i1 > i2) {
            return 1;
        } else {
            return s1.compareToIgnoreCase(s2);
        }
    }
}
