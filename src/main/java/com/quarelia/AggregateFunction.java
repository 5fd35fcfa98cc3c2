/*
 * Aggregation kinds; AggregateValue hashes them by ordinal, so order matters.
 */
package com.quarelia;

public enum AggregateFunction
{
    SUM, MIN, MAX, MEAN, UPPER_QUARTILE, LOWER_QUARTILE, MEDIAN, SINGLETON, UNIQUE_COUNT;
}
