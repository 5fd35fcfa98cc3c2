package com.quarelia.util;

/**
 * Makes the segments of a {@link SegmentList}: the segment of an item (null for a query segment) that runs from
 * the start rank (null where it has no predecessor) to the end rank.
 */
public interface SegmentFactory<RANK, ITEM, SEGMENT> {

	SEGMENT create(ITEM item, RANK start, RANK end);
}
