package com.quarelia.datamodel;

/**
 * The report that a metric comparator (MetricComparator) sorts the metrics for.
 */
interface ReportOwner {
}
