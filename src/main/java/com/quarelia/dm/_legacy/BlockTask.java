package com.quarelia.dm._legacy;

/**
 * The check of one block of a {@link ProjectChecker}'s project, run under the block's time-out: a source block is
 * checked against its source, a derived block against its inputs (as {@link UpToDateChecker} tells the two apart).
 */
class BlockTask implements Runnable {
	final ProjectChecker owner;
	final BlockBase block;
	final DataModel project;
	final boolean onlyShallow;

	BlockTask(ProjectChecker owner, BlockBase block, DataModel project, boolean onlyShallow) {
		this.owner = owner;
		this.block = block;
		this.project = project;
		this.onlyShallow = onlyShallow;
	}

	@Override
	public void run() {
		if (block instanceof SourceBlock) {
			owner.checkBlock(project, (SourceBlock) block, onlyShallow);
		} else if (block instanceof DerivedSource) {
			owner.checkEntry(project, (DerivedSource) block, onlyShallow);
		}
	}
}
