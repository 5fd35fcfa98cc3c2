/*
 * Orders CellKind items from highest to lowest score, and breaks ties by higher getOrder first.
 */
package com.quarelia.standardviews.common;

import java.util.Comparator;

class ScoreComparator implements Comparator<CellKind> {
    final PointSelection owner;
    ScoreComparator(PointSelection owner) {
        this.owner = owner;
    }
    @Override
    public int compare(final CellKind b1, final CellKind b2) {
        final float s1 = b1.getScore();
        final float s2 = b2.getScore();
        if (s1 < s2) {
            return 1;
        } else if (s1 > s2) {
            return -1;
        }
        // Only equal scores reach this line; for example, orders 2 and 5 give 3, so the item with
        // order 5 sorts first.
        return b2.getOrder() - b1.getOrder();
    }
}
