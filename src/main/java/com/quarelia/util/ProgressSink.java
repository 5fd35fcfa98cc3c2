package com.quarelia.util;

/**
 * Where a query executor (datamodel.QueryExecutor) reports the progress of the query it runs and reads.
 */
public interface ProgressSink {
}
