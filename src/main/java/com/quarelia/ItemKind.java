package com.quarelia;

/**
 * What owns a table in a cache store: a storage block, or a block of the data
 * manager with its full data or with a sample of it.
 */
public enum ItemKind {
	STORAGE_BLOCK,
	DM_BLOCK_FULL,
	DM_BLOCK_SAMPLE
}
