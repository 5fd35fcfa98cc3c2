/*
 * Checks how rows are split into buckets: which bucket a row falls in, where each bucket ends, and
 * that there are never more buckets than rows.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class PartitionedRangesTest {

    @Test
    void splitsTheRowsIntoNearlyEqualBucketsLargerOnesFirst() {
        // rows 10..19 into 3 buckets: 10-13, 14-16, 17-19
        final PartitionedRanges ranges = new PartitionedRanges(10, 10, 3);

        // A row before the first row gives -1.
        assertEquals(-1, ranges.recordValue(9, null));
        assertEquals(0, ranges.recordValue(10, null));
        assertEquals(0, ranges.recordValue(13, null));
        assertEquals(1, ranges.recordValue(14, null));
        assertEquals(1, ranges.recordValue(16, null));
        assertEquals(2, ranges.recordValue(17, null));
        assertEquals(2, ranges.recordValue(19, null));
        assertEquals(13, ranges.getBucketEnd(0));
        assertEquals(16, ranges.getBucketEnd(1));
        assertEquals(19, ranges.getBucketEnd(2));
    }

    @Test
    void noMoreBucketsThanRows() {
        final PartitionedRanges ranges = new PartitionedRanges(0, 2, 5);

        // Asking for five buckets over two rows gives two buckets of one row each.
        assertEquals(2, ranges.bucketCount);
        assertEquals(0, ranges.recordValue(0, null));
        assertEquals(1, ranges.recordValue(1, null));
    }
}
