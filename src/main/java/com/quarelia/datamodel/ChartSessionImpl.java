package com.quarelia.datamodel;

/**
 * The chart session whose name pairs FirstElementComparator sorts (the comparator keeps it as its owner).
 */
public interface ChartSessionImpl {
}
