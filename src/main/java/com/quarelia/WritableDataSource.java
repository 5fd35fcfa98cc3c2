package com.quarelia;

/** A data source that a location opens for writing (FileLocationProvider.open with its write arguments). */
public abstract class WritableDataSource extends DataSource2 {
}
