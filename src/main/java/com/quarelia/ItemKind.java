package com.quarelia;

/**
 * What owns a table in a cache store: a storage block, or a block of the data
 * manager with its full data or with a sample of it.
 */
public enum ItemKind {
	STORAGE_BLOCK("storage block"),
	DM_BLOCK_FULL("data manager block, full data"),
	DM_BLOCK_SAMPLE("data manager block, sample");

	/** What owns the table, in words, as the loaders' diagnostics name it. */
	public final String description;

	/** The prefix of the names of the tables of this owner: that of its block type (BlockType2). */
	public final String tablePrefix = BlockType2.valueOf(name()).tablePrefix;

	ItemKind(String description) {
		this.description = description;
	}
}
