package com.quarelia.queryapi;

/**
 * The aggregation type choices of the bean model.
 */
public enum AggregationType {
    SUM
}
