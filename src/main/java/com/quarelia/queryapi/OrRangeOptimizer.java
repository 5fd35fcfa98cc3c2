package com.quarelia.queryapi;

import com.quarelia.util.MultiMap;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Optimizes OR filters by merging overlapping range values of equality filters
 * on the same field into a single range filter
 */
class OrRangeOptimizer {

    /**
     * Attempts to optimize an OR filter by merging equality filters into ranges
     * @return true if optimization was performed
     */
    static boolean optimize(Filter2 filter, QueryOptions optimization) {
        if (filter.type != FilterType.OR || filter.filters.size() < 2) {
            return false;
        }

        // Group filters by their field (only equality filters with range values)
        MultiMap<String, Filter2> fieldFilters = null;

        for (Filter2 future : filter.filters) {
            if (future.type != FilterType.FIELD_VALUE ||
                    future.operator != FilterOperator.EQUALS ||
                    !(future.value instanceof ValueRange2)) {
                continue;
            }
            if (fieldFilters == null) {
                fieldFilters = new MultiMap<>(new TreeMap<>());
            }
            fieldFilters.put(future.inputField, future);
        }

        if (fieldFilters == null) {
            return false;
        }

        // Try to merge filters on the same field into ranges
        boolean mergedAny = false;
        for (String fieldName : fieldFilters.keySet()) {
            List<Filter2> fieldSpecificFilters = fieldFilters.get(fieldName);
            if (fieldSpecificFilters.size() < 2) {
                continue;
            }

            // Sort by start value
            List<Filter2> sorted = new ArrayList<>(fieldSpecificFilters);
            sorted.sort((f1, f2) -> compare(getLower(f1), getLower(f2)));

            // Merge overlapping ranges
            if (mergeAdjacent(filter, fieldName, sorted)) {
                mergedAny = true;
            }
        }

        return mergedAny;
    }

    @SuppressWarnings("unchecked")
    private static boolean mergeAdjacent(Filter2 parent, String fieldName, List<Filter2> sorted) {
        boolean changed = false;

        for (int i = 0; i < sorted.size() - 1; ) {
            Filter2 current = sorted.get(i);
            Filter2 next = sorted.get(i + 1);

            Object currentStart = getLower(current);
            Object nextStart = getLower(next);
            Object currentEnd = getUpper(current);
            Object nextEnd = getUpper(next);
            boolean adjacent = (compare(nextStart, currentEnd) <= 0);
            if (adjacent) {
                // Merge ranges; the merged one is compared with the following range next
                Filter2 merged = mergeRange(fieldName, currentStart, nextStart, currentEnd, nextEnd);
                parent.filters.remove(current);
                parent.filters.remove(next);
                parent.filters.add(merged);
                sorted.remove(i);
                sorted.remove(i);
                sorted.add(i, merged);
                changed = true;
            } else {
                i++;
            }
        }

        return changed;
    }

    private static Filter2 mergeRange(String fieldName, Object start1, Object start2, Object end1, Object end2) {
        Object newStart = compare(start1, start2) < 0 ? start1 : start2;
        Object newEnd = compare(end1, end2) > 0 ? end1 : end2;

        return rangeFilter(fieldName, newStart, newEnd);
    }

    private static Filter2 rangeFilter(String fieldName, Object start, Object end) {
        ValueRange2 range = new ValueRange2(start, end);
        return new Filter2(fieldName, FilterOperator.EQUALS, range);
    }

    private static Object getLower(Filter2 filter) {
        ValueRange2 valueRange = (ValueRange2) filter.value;
        return valueRange.lower;
    }

    private static Object getUpper(Filter2 filter) {
        ValueRange2 valueRange = (ValueRange2) filter.value;
        return valueRange.upper;
    }

    static int compare(Object a, Object b) {
        @SuppressWarnings("unchecked")
        Comparable<Object> comp1 = (Comparable<Object>) a;
        return comp1.compareTo(b);
    }
}
