package com.quarelia.dm._legacy.rstatistics;

/**
 * What makes the data source that an R statistics run (RunAction) works on.
 */
interface DataSourceFactory {
}
