package com.quarelia.queryapi;

/**
 * The grouping type choices of the bean model.
 */
public enum GroupingType {
    UNIQUE_VALUES,
    HISTOGRAM,
    CONTEXTUAL_FROM_SEQUENCE,
    SEQUENCE,
    NAMED_GROUPING
}
