package com.quarelia;

/**
 * How a store keeps its tables.
 */
public enum StorageKind {
	IOD_TABLE
}
