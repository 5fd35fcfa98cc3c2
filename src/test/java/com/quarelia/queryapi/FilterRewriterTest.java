/*
 * Checks two FilterRewriter steps that rewrite a Filter2 in place and return true when they
 * changed it: an IN list becomes an OR of equalities, one per value in order, and a NOT_EQUALS
 * leaf becomes NOT of the matching equality.
 */
package com.quarelia.queryapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class FilterRewriterTest {

    @Test
    void replacesAnInListByEqualitiesJoinedWithOrAndANotEqualByANegatedEquality() {
        final Filter2 in = new Filter2("City", FilterOperator.IN, new ArrayList<Object>(Arrays.asList("Oslo", "Rome")));
        // The same object changes type, so anything holding this filter now sees the OR.
        assertTrue(FilterRewriter.rewriteInToOr(in, null));
        assertEquals(FilterType.OR, in.type);
        assertEquals(2, in.filters.size());
        assertEquals("City", in.filters.get(1).inputField);
        assertEquals(FilterOperator.EQUALS, in.filters.get(1).operator);
        assertEquals("Rome", in.filters.get(1).value);

        final Filter2 notEqual = new Filter2("City", FilterOperator.NOT_EQUALS, "Oslo");
        assertTrue(FilterRewriter.rewriteNotEquals(notEqual, null));
        assertEquals(FilterType.NOT, notEqual.type);
        assertEquals(FilterOperator.EQUALS, notEqual.filters.get(0).operator);
        assertEquals("Oslo", notEqual.filters.get(0).value);
        // A leaf that is already an equality is left alone and the call reports false.
        assertFalse(FilterRewriter.rewriteNotEquals(new Filter2("City", FilterOperator.EQUALS, "Oslo"), null));
    }
}
