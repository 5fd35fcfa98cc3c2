/*
 * Orders chart hits for sorting, comparing a pair of StackLevelNodes by their extent alone and
 * every other pair by depth.
 */
package com.quarelia.standardviews;

import java.util.Comparator;

class ShapeOrderComparator implements Comparator<com.quarelia.standardviews.common.azalea.ChartHit> {
    // Stack level nodes with zero extent sort after the others; other hits sort by depth.

    @Override
    public int compare(com.quarelia.standardviews.common.azalea.ChartHit h1, com.quarelia.standardviews.common.azalea.ChartHit h2) {
        if (h1 instanceof StackLevelNode && h2 instanceof StackLevelNode) {
            StackLevelNode b1 = (StackLevelNode) h1;
            StackLevelNode b2 = (StackLevelNode) h2;
            boolean s1 = (b1.extent == 0.0);
            boolean s2 = (b2.extent == 0.0);
            // Two zero-extent nodes, or two non-zero ones, compare equal, so their depths are
            // never consulted.
            if (s1 == s2) return 0;
            else if (s1) return 1;
            else return -1;
        } else {
            // A mixed pair, one StackLevelNode and one other hit, also lands here; depths 2 and 5
            // give -3, so the depth-2 hit sorts first.
            return h1.depth - h2.depth;
        }
    }
}
