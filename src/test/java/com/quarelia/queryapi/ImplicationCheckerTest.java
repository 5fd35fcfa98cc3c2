/*
 * Checks ImplicationChecker.check, which compares a known filter (the fact) with another filter
 * (the proposition). It answers whether the fact makes the proposition true, makes it false, or
 * leaves it open. The cases cover a condition against itself and its negation on either side,
 * equality against a different value, and conditions on different fields.
 */
package com.quarelia.queryapi;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ImplicationCheckerTest {

    private static final QueryOptions OPTIONS = new QueryOptions(null, true, true);

    private static Filter2 equal(final String field, final Object value) {
        return new Filter2(field, FilterOperator.EQUALS, value);
    }

    private static Filter2 not(final Filter2 filter) {
        return new Filter2(FilterType.NOT, filter);
    }

    private static Filter2 over(final String field, final Object value) {
        return new Filter2(field, FilterOperator.GREATER_THAN, value);
    }

    @Test
    void aConditionImpliesItselfAndDeniesItsNegation() {
        assertEquals(CombinedResult.FACT_IMPLIES_PROPOSITION,
                ImplicationChecker.check(over("Sales", 5L), over("Sales", 5L), OPTIONS));
        // Negating either the fact or the proposition turns "implies" into "implies not".
        assertEquals(CombinedResult.FACT_IMPLIES_NOT_PROPOSITION,
                ImplicationChecker.check(not(over("Sales", 5L)), over("Sales", 5L), OPTIONS));
        assertEquals(CombinedResult.FACT_IMPLIES_NOT_PROPOSITION,
                ImplicationChecker.check(over("Sales", 5L), not(over("Sales", 5L)), OPTIONS));
        // Sales > 5 does not settle Sales > 6, so the result stays open.
        assertEquals(CombinedResult.NONE, ImplicationChecker.check(over("Sales", 5L), over("Sales", 6L), OPTIONS));
    }

    @Test
    void aFieldEqualToOneValueIsNotEqualToAnother() {
        // Equality to one value rules out equality to any other value of the same field.
        assertEquals(CombinedResult.FACT_IMPLIES_NOT_PROPOSITION,
                ImplicationChecker.check(equal("City", "Oslo"), equal("City", "Bergen"), OPTIONS));
        assertEquals(CombinedResult.FACT_IMPLIES_PROPOSITION,
                ImplicationChecker.check(equal("City", "Oslo"), not(equal("City", "Bergen")), OPTIONS));
        // Knowing the city is not Oslo says nothing about whether it is Bergen.
        assertEquals(CombinedResult.NONE,
                ImplicationChecker.check(not(equal("City", "Oslo")), equal("City", "Bergen"), OPTIONS));
        // Conditions on different fields never settle each other here.
        assertEquals(CombinedResult.NONE,
                ImplicationChecker.check(equal("City", "Oslo"), equal("Country", "Norway"), OPTIONS));
    }
}
