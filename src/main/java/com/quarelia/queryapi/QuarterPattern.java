package com.quarelia.queryapi;

/**
 * How a quarter of a date range field is written.
 */
public enum QuarterPattern {
    ISO_QUARTER,
    DATARUN_QUARTER
}
