/*
 * Compares point elements so that a label sorts before a non-label. When the first element is a
 * label the result is -1 whatever the second is, and two non-labels compare equal.
 */
package com.quarelia.standardviews;

import com.quarelia.standardviews.common.PointElement;

import java.util.Comparator;

class LabelFirstComparator implements Comparator {
    final GraphTreeBuilder owner;

    LabelFirstComparator(final GraphTreeBuilder owner0) {
        owner = owner0;
    }

    @Override
    public int compare(Object o1, Object o2) {
        final PointElement a = (PointElement) o1;
        final PointElement b = (PointElement) o2;
        if (a.isLabel()) {
            return -1;
        } else if (b.isLabel()) {
            return 1;
        } else {
            return 0;
        }
    }
}
