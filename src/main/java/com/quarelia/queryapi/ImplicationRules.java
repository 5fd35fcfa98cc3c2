/*
 * Decides what one equality condition says about another on the same value. It returns NONE unless
 * both conditions use EQUALS on plain values rather than ValueRange2 ranges.
 */
package com.quarelia.queryapi;

class ImplicationRules {

    static CombinedResult compare(boolean p1Negated, FilterOperator op1, Object p1Value1, boolean p2Negated, FilterOperator op2,
        Object p2Value1, QueryOptions queryOptions) {
        if (op1 != FilterOperator.EQUALS || op2 != FilterOperator.EQUALS)
            return CombinedResult.NONE;
        if ((p1Value1 instanceof ValueRange2) || (p2Value1 instanceof ValueRange2))
            return CombinedResult.NONE;
        // With cacheEnabled set, the values must be exactly equal; without it, case is ignored, so
        // "A" and "a" count as a match.
        boolean pair = matches(p1Value1, p2Value1, queryOptions);
        if (p1Negated && p2Negated)
            return (pair ? CombinedResult.FACT_IMPLIES_PROPOSITION : null);
        if (p1Negated) {
            return pair ? CombinedResult.FACT_IMPLIES_NOT_PROPOSITION : CombinedResult.NONE;
        }
        // When only the second condition is negated, equal values mean the first contradicts it,
        // and differing values mean the first implies it; for example, x = 3 implies NOT x = 4.
        if (p2Negated)
            return pair ? CombinedResult.FACT_IMPLIES_NOT_PROPOSITION : CombinedResult.FACT_IMPLIES_PROPOSITION;
        // When neither is negated, x = 3 against x = 3 gives FACT_IMPLIES_PROPOSITION, and x = 3
        // against x = 4 gives FACT_IMPLIES_NOT_PROPOSITION.
        return (pair ? CombinedResult.FACT_IMPLIES_PROPOSITION : CombinedResult.FACT_IMPLIES_NOT_PROPOSITION);
    }

    private static boolean matches(Object a, Object b, QueryOptions queryOptions) {
        return queryOptions.cacheEnabled ? com.quarelia.util.ValueUtils.equalObjects(a, b)
            : com.quarelia.util.ValueUtils.equalIgnoreCase(a, b);
    }
}
