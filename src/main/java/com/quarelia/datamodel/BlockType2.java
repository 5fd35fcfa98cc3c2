package com.quarelia.datamodel;

/**
 * The block type values that the data model tells apart.
 */
public enum BlockType2 {
	BTC_TRANSACTIONS_FIELDS,
	BTC_UNCONFIRMED_TRANSACTIONS_FIELDS,
	DM_BLOCK_FULL,
	DM_BLOCK_SAMPLE,
	DM_BLOCK_TEMP,
	MARKDOWN,
	STORAGE_BLOCK
}
