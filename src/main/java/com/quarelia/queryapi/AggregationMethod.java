package com.quarelia.queryapi;

/**
 * The aggregation method choices of the bean model.
 */
public enum AggregationMethod {
    MIN,
    MAX
}
