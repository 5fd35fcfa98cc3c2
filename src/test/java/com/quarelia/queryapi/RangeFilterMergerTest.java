/*
 * Checks RangeFilterMerger.mergeRanges on an OR of half-open ranges, each written as an AND of "at
 * least from" and "below to" on one field. Ranges of the same field that meet or overlap merge
 * into one, other ranges and fields stay, and the method returns whether anything merged.
 */
package com.quarelia.queryapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

class RangeFilterMergerTest {

    private static Filter2 range(final String field, final double from, final double to) {
        return new Filter2(FilterType.AND, new Filter2(field, FilterOperator.GREATER_THAN_OR_EQUAL, from),
                new Filter2(field, FilterOperator.LESS_THAN, to));
    }

    /**
     * Renders each child as field[lower,upper) in a set, so the assertion ignores the order of the
     * children.
     */
    private static Set<String> ranges(final Filter2 or) {
        final Set<String> ranges = new HashSet<>();
        for (final Filter2 f : or.filters) {
            ranges.add(f.filters.get(0).inputField + "[" + f.filters.get(0).value + "," + f.filters.get(1).value + ")");
        }
        return ranges;
    }

    @Test
    void joinsTheRangesOfAFieldThatMeetOrOverlapAndKeepsTheOthers() {
        final Filter2 or = new Filter2(FilterType.OR, range("x", 0, 10), range("x", 20, 30), range("x", 10, 15),
                range("x", 12, 18), range("y", 0, 5));
        // For x, [0,10) meets [10,15), which overlaps [12,18), giving [0,18). The range [20,30)
        // and the y range stay as they are.
        assertTrue(RangeFilterMerger.mergeRanges(or, null));
        assertEquals(new HashSet<>(Arrays.asList("x[0.0,18.0)", "x[20.0,30.0)", "y[0.0,5.0)")), ranges(or));

        final Filter2 apart = new Filter2(FilterType.OR, range("x", 0, 5), range("x", 6, 9));
        // [0,5) and [6,9) leave a gap, so nothing merges, false comes back and both children stay.
        assertFalse(RangeFilterMerger.mergeRanges(apart, null));
        assertEquals(2, apart.filters.size());
    }
}
