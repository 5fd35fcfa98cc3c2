/*
 * Checks FilterTreeOps steps that rewrite a Filter2 tree in place and return true when they
 * changed it: cancelling a double NOT, collapsing a condition beside its own negation, factoring
 * out a condition the groups share, and gathering several negations into one. text renders leaves
 * as field=value, so whole shapes compare as strings.
 */
package com.quarelia.queryapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class FilterTreeOpsTest {

    private static Filter2 equal(final String field, final Object value) {
        return new Filter2(field, FilterOperator.EQUALS, value);
    }

    @Test
    void replacesADoubleNegationByWhatItNegates() {
        final Filter2 filter = new Filter2(FilterType.NOT, new Filter2(FilterType.NOT, equal("City", "Oslo")));
        // The outer filter object itself takes on the inner leaf's type, field and value.
        assertTrue(FilterTreeOps.cancelDoubleNot(filter, null));
        assertEquals(FilterType.FIELD_VALUE, filter.type);
        assertEquals("City", filter.inputField);
        assertEquals("Oslo", filter.value);
    }

    @Test
    void collapsesAConditionAndItsNegationToAConstant() {
        final Filter2 both = new Filter2(FilterType.AND, equal("City", "Oslo"), new Filter2(FilterType.NOT, equal("City", "Oslo")));
        // x AND NOT x holds for no record, so it becomes the empty OR; x OR NOT x holds for every
        // record and becomes the empty AND.
        assertTrue(FilterTreeOps.absorbFilter(both, null));
        assertEquals(FilterType.OR, both.type);
        assertTrue(both.filters.isEmpty());

        final Filter2 either = new Filter2(FilterType.OR, equal("City", "Oslo"), new Filter2(FilterType.NOT, equal("City", "Oslo")));
        assertTrue(FilterTreeOps.absorbFilter(either, null));
        assertEquals(FilterType.AND, either.type);
        assertTrue(either.filters.isEmpty());
    }

    @Test
    void factorsTheConditionThatTheGroupsShareOutOfThem() {
        final Filter2 or = new Filter2(FilterType.OR, new Filter2(FilterType.AND, equal("a", 1), equal("b", 2)),
                new Filter2(FilterType.AND, equal("a", 1), equal("c", 3)));
        assertTrue(FilterTreeOps.factorCommonFilters(or, null));
        // a=1 is in both ANDs, so it is taken out once and the leftovers b=2 and c=3 join in an OR
        // beside it, all still inside the original OR object.
        assertEquals("OR(AND(a=1, OR(b=2, c=3)))", text(or));
    }

    @Test
    void joinsSeveralNegationsIntoOneNegatedGroupOfTheOppositeKind() {
        final Filter2 and = new Filter2(FilterType.AND, new Filter2(FilterType.NOT, equal("a", 1)), equal("c", 3),
                new Filter2(FilterType.NOT, equal("b", 2)));
        assertTrue(FilterTreeOps.splitNegations(and, null));
        // NOT a AND NOT b equals NOT (a OR b), so the two negated leaves move into one NOT of an
        // OR placed after the untouched c=3.
        assertEquals("AND(c=3, NOT(OR(a=1, b=2)))", text(and));
    }

    private static String text(final Filter2 filter) {
        if (filter.type == FilterType.FIELD_VALUE) {
            return filter.inputField + "=" + filter.value;
        }
        final StringBuilder sb = new StringBuilder().append(filter.type).append('(');
        for (int i = 0; i < filter.filters.size(); i++) {
            sb.append(i == 0 ? "" : ", ").append(text(filter.filters.get(i)));
        }
        return sb.append(')').toString();
    }
}
