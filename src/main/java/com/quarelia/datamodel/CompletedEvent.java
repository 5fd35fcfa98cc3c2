package com.quarelia.datamodel;

/**
 * A block that was added to a project's workflow and fitted to it (ApplyCacheSync.applyBlocks): the block, its options
 * as they were fitted, and whether it was flagged (it replaces an equivalent removed block or shares its name prefix
 * with a sibling).
 */
public class CompletedEvent {

	public final Block block;

	public final BlockOptions changed;

	public final boolean flagged;

	public CompletedEvent(Block block, boolean flagged) {
		this.block = block;
		this.changed = block.getOptions();
		this.flagged = flagged;
	}
}
