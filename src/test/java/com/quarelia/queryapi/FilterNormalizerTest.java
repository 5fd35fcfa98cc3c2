/*
 * Checks that FilterNormalizer.normalizedCopy expands a ValueRange2 value into an AND of an
 * inclusive lower bound and an exclusive upper bound, built on a copy so the input filter stays as
 * it was. assertRange checks that shape: an AND whose first child is field >= lower and whose
 * second is field < upper.
 */
package com.quarelia.queryapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class FilterNormalizerTest {

    private static void assertRange(final Filter2 filter, final String field, final Object lower, final Object upper) {
        assertEquals(FilterType.AND, filter.type);
        final Filter2 from = filter.filters.get(0);
        final Filter2 to = filter.filters.get(1);
        assertEquals(Arrays.asList(field, FilterOperator.GREATER_THAN_OR_EQUAL, lower),
                Arrays.asList(from.inputField, from.operator, from.value));
        assertEquals(Arrays.asList(field, FilterOperator.LESS_THAN, upper), Arrays.asList(to.inputField, to.operator, to.value));
    }

    @Test
    void expandsARangeValueIntoItsHalfOpenBoundsOnACopy() {
        final Filter2 inRange = new Filter2("Sales", FilterOperator.EQUALS, new ValueRange2(10L, 20L));
        assertRange(FilterNormalizer.normalizedCopy(inRange), "Sales", 10L, 20L);
        // The input is still a single field leaf, so normalizedCopy left it unchanged.
        assertEquals(FilterType.FIELD_VALUE, inRange.type);

        final Filter2 outside = FilterNormalizer.normalizedCopy(
                new Filter2("Sales", FilterOperator.NOT_EQUALS, new ValueRange2(10L, 20L)));
        // NOT_EQUALS on a range becomes NOT around the same pair of bounds, not a reversed pair.
        assertEquals(FilterType.NOT, outside.type);
        assertRange(outside.filters.get(0), "Sales", 10L, 20L);
    }

    @Test
    void expandsAListOfRangesIntoAnOrOfRangesWithNullAsTheEmptyValue() {
        final Filter2 ranges = new Filter2("Sales", FilterOperator.EQUALS,
                new ArrayList<Object>(Arrays.asList(new ValueRange2(0L, 5L), null, new ValueRange2(50L, 60L))));
        // A list of ranges becomes an OR with one child per element in list order, the null
        // element becoming an equality to null, and the NOT around the list is kept.
        final Filter2 normalized = FilterNormalizer.normalizedCopy(new Filter2(FilterType.NOT, ranges));

        final Filter2 or = normalized.filters.get(0);
        assertEquals(FilterType.OR, or.type);
        assertRange(or.filters.get(0), "Sales", 0L, 5L);
        assertEquals(Arrays.asList(FilterType.FIELD_VALUE, "Sales", FilterOperator.EQUALS),
                Arrays.asList(or.filters.get(1).type, or.filters.get(1).inputField, or.filters.get(1).operator));
        assertNull(or.filters.get(1).value);
        assertRange(or.filters.get(2), "Sales", 50L, 60L);
    }
}
