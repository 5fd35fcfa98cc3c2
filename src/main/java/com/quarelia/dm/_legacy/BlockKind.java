package com.quarelia.dm._legacy;

/**
 * The kinds of block that the data source tree offers for a table (SourceTableItem): {@link #SOURCE}, the block
 * that imports the table.
 */
public enum BlockKind {

	SOURCE
}
