/*
 * Merges two Filter2 values under given QueryOptions into one CombinedResult.
 */
package com.quarelia.queryapi;

@FunctionalInterface
public
interface BinaryCombiner {
    CombinedResult apply(Filter2 filter1, Filter2 filter2, QueryOptions options);
}
