package com.quarelia.datamodel;

/**
 * The status of a dataset, as {@link DatasetState#getStatus()} gives it. The tree names no status yet.
 */
public enum DatasetStatus {
}
