package com.quarelia.standardviews;

/**
 * What sorts filter groups into a given order of names (IndexComparator2 compares the groups for it).
 */
interface SortOwner {
}
