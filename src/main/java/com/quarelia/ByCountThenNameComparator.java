/*
 * Both arguments are cast to CountedName, so any other element type throws ClassCastException;
 * names with equal counts are compared without regard to case.
 */
package com.quarelia;

import java.util.Comparator;

/**
 * Order by {@link CountedName#getCount()} (descending), then by {@link CountedName#getName()}.
 */
class ByCountThenNameComparator implements Comparator {
    @Override
    public int compare(Object a, Object b) {
        CountedName x = (CountedName) a;
        CountedName y = (CountedName) b;
        int result;
        // y minus x puts the larger count first: counts 5 and 3 give -2, so the element with 5
        // sorts ahead.
        result = y.getCount() - x.getCount();
        if (result == 0) {
            result = String.CASE_INSENSITIVE_ORDER.compare(x.getName(), y.getName());
        }
        return result;
    }
}
