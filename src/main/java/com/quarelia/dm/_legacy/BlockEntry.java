package com.quarelia.dm._legacy;

/**
 * An entry of the tree of items that stands for a block: the tree shows the block itself (BlockTreeModel).
 */
public abstract class BlockEntry extends TreeEntry {

	/** The block the entry stands for. */
	public BlockBase block;
}
