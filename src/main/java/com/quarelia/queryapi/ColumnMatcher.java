/*
 * Single-method contract that decides whether a Filter2 matches under the given QueryOptions.
 */
package com.quarelia.queryapi;

@FunctionalInterface
public interface ColumnMatcher {
	boolean test(Filter2 left, QueryOptions options);
}
