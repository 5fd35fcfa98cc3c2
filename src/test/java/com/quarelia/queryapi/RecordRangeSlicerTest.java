/*
 * Checks RecordRangeSlicer.applyRange, which cuts a record list in place to a window given by a
 * start and a length. A length past the end is clipped and a null length runs to the end. A start
 * at or past the end leaves the list empty.
 */
package com.quarelia.queryapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class RecordRangeSlicerTest {

    /**
     * Record i is ["r" + i, i as a long], so the names alone show which records survived.
     */
    private static ArrayList<ArrayList<Object>> records(final int count) {
        final ArrayList<ArrayList<Object>> records = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            records.add(new ArrayList<>(Arrays.asList("r" + i, (long) i)));
        }
        return records;
    }

    private static ArrayList<Object> first(final ArrayList<ArrayList<Object>> records) {
        final ArrayList<Object> names = new ArrayList<>();
        for (final ArrayList<Object> record : records) {
            names.add(record.get(0));
        }
        return names;
    }

    @Test
    void keepsTheRecordsOfTheWindowFromStartForLength() {
        final ArrayList<ArrayList<Object>> records = records(10);
        // Start 2 with length 3 keeps indices 2, 3 and 4.
        RecordRangeSlicer.applyRange(records, new Range(2, 3));
        assertEquals(Arrays.asList("r2", "r3", "r4"), first(records));

        final ArrayList<ArrayList<Object>> tail = records(5);
        // Length 10 from start 3 asks for more than the five records hold, so only r3 and r4 stay.
        RecordRangeSlicer.applyRange(tail, new Range(3, 10));
        assertEquals(Arrays.asList("r3", "r4"), first(tail));

        final ArrayList<ArrayList<Object>> open = records(5);
        // With a null length, everything from index 1 to the end stays.
        RecordRangeSlicer.applyRange(open, new Range(1, null));
        assertEquals(Arrays.asList("r1", "r2", "r3", "r4"), first(open));
    }

    @Test
    void leavesNoRecordsForAWindowPastTheEnd() {
        final ArrayList<ArrayList<Object>> records = records(4);
        // Start 4 equals the record count, so the window is empty whatever its length.
        RecordRangeSlicer.applyRange(records, new Range(4, 2));
        assertTrue(records.isEmpty());
    }
}
