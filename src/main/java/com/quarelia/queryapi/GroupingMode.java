package com.quarelia.queryapi;

/**
 * The grouping mode choices of the bean model.
 */
public enum GroupingMode {
    UNIQUE_VALUES,
    HISTOGRAM
}
