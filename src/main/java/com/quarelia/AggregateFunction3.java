package com.quarelia;

/**
 * The aggregation functions that an aggregate field of the API names (record_count, sum, mean,
 * median, min, max).
 */
public enum AggregateFunction3
{
    RECORD_COUNT,
    SUM,
    MEAN,
    MEDIAN,
    MIN,
    MAX
}
