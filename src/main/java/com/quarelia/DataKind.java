package com.quarelia;

/**
 * The kind of data that a cache store holds: the raw data of project
 * blocks, or that of a storage block.
 */
public enum DataKind {
	PROJECT_BLOCKS_RAW_DATA,
	STORAGE_BLOCK_RAW_DATA;
}
