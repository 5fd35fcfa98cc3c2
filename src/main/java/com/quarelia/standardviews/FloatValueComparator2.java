/*
 * Orders StandardView objects by getScale, largest first, for a SortedTileLayout.
 */
package com.quarelia.standardviews;

import java.util.Comparator;

class FloatValueComparator2 implements Comparator {

    final SortedTileLayout owner;

    FloatValueComparator2(SortedTileLayout owner) {
        this.owner = owner;
    }

    public int compare(Object o1, Object o2) {
        StandardView v1 = (StandardView) o1;
        StandardView v2 = (StandardView) o2;
        float diff = v2.getScale() - v1.getScale();

        // diff is v2 minus v1: for scales 2.0 then 0.5, diff is -1.5, so -1 puts the 2.0 view
        // first; equal scales give 0.
        return diff < 0.0F ? -1 : (diff > 0.0F ? 1 : 0);
    }
}
