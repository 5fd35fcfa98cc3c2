/*
 * Function type that takes two negation-flag, operator and value triples plus QueryOptions and
 * returns a CombinedResult.
 */
package com.quarelia.queryapi;

@FunctionalInterface
 interface ValueComparator {
    CombinedResult apply(boolean negated1, FilterOperator operator1, Object value1, boolean negated2, FilterOperator operator2, Object value2, QueryOptions node);
}
