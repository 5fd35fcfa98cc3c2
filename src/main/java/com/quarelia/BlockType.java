package com.quarelia;

/**
 * The kind of a block on a dashboard.
 */
public enum BlockType
{
    BAR,
    KPI_AGGREGATE,
    LINE,
    MAP,
    MARKDOWN,
    PIE,
    RASTER,
    SCATTER,
    TABLE
}
