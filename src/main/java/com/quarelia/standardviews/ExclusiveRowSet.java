package com.quarelia.standardviews;

/**
 * Marks a row set ({@link AbstractRowSet}) whose items do not share their ends: the selection that it makes of
 * an item ({@link AbstractRowSet#createSegment}) takes in the upper end of the item's range, where the items of
 * other row sets leave it to the next item.
 */
public interface ExclusiveRowSet {
}
