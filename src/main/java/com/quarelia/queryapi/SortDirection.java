package com.quarelia.queryapi;

/**
 * The sort direction choices of the bean model.
 */
public enum SortDirection {
    DESCENDING,
    ASCENDING
}
