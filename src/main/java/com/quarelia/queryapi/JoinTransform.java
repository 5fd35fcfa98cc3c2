/*
 * Function that turns a Filter2 and QueryOptions into a Filter2.
 */
package com.quarelia.queryapi;

@FunctionalInterface
public interface JoinTransform { Filter2 apply(Filter2 filter, QueryOptions options); }
