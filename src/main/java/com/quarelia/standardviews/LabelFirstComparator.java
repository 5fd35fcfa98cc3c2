package com.quarelia.standardviews;

import com.quarelia.standardviews.common.PointElement;

import java.util.Comparator;

class LabelFirstComparator implements Comparator {
    final GraphTreeBuilder owner;

    LabelFirstComparator(final GraphTreeBuilder owner0) {
        owner = owner0;
    }

    @Override
    public int compare(Object arg0, Object arg1) {
        final PointElement a = (PointElement) arg0;
        final PointElement b = (PointElement) arg1;
        if (a.isLabel()) {
            return -1;
        } else if (b.isLabel()) {
            return 1;
        } else {
            return 0;
        }
    }
}
