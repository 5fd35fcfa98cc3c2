/*
 * Both overloads return without change when the range is null, and the list overload trims the
 * given list in place, so callers see the window in the same object.
 */
package com.quarelia.queryapi;

import java.util.ArrayList;

/**
 * Applies the windowing parameters of a {@link RangeOperation} range to the records of a query output,
 * trimming to the [start, start+length) window.
 */
public class RecordRangeSlicer {

    public static void applyRange(TableQueryOutput output, RangeOperation query) {
        final Range range = query.range;
        if (range == null) {
            return;
        }
        applyRange(output.records, range);
    }

    public static void applyRange(ArrayList<ArrayList<Object>> records, Range range) {
        if (range == null) {
            return;
        }
        int recordsAfter = records.size();
        int recordsBefore = 0;
        if (range.start != null) {
            if (range.start >= records.size()) {
                records.clear();
                return;
            }
            recordsBefore = range.start.intValue();
        }
        if (range.length != null) {
            if (range.length <= 0L) {
                records.clear();
                return;
            }
            // The end is capped at the list size; with 10 records, start 3 and length 4, the end
            // is min(7, 10) = 7, leaving records 3 to 6.
            recordsAfter = (int) Math.min(
                    recordsBefore + range.length.longValue(),
                    records.size()
            );
        }
        // The tail is cleared before the head so the end index still refers to the original
        // positions.
        if (recordsAfter < records.size()) {
            records.subList(recordsAfter, records.size()).clear();
        }
        if (recordsBefore > 0) {
            records.subList(0, recordsBefore).clear();
        }
    }
}
