package com.quarelia.queryapi;

/**
 * The trace category choices of the bean model.
 */
public enum TraceCategory {
    LIFECYCLE,
    CACHE,
    QUERY_PROCESSING,
    DATASET_COMPILER,
    SQL_COMPILER,
    SQL_EXECUTION,
    DIAGNOSTICS
}
