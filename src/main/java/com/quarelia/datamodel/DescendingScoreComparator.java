/*
 * Sorts HierarchyNode objects by their community threshold, highest first. As a raw Comparator it
 * casts both arguments, so any other type throws ClassCastException.
 */
package com.quarelia.datamodel;

import java.util.Comparator;
import com.quarelia.dm.HierarchyNode;

public class DescendingScoreComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        final HierarchyNode left = (HierarchyNode) o1;
        final HierarchyNode right = (HierarchyNode) o2;
        return -Double.compare(left.community.threshold, right.community.threshold);
    }
    
}
