package com.quarelia;

/**
 * How a repository stores its tables.
 */
public enum StorageType {
	IOD_TABLE
}
