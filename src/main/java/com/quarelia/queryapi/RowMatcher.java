/*
 * A single-method predicate over a QueryNode, usable as a lambda.
 */
package com.quarelia.queryapi;

@FunctionalInterface
public interface RowMatcher {

    boolean matches(QueryNode filter);

}
