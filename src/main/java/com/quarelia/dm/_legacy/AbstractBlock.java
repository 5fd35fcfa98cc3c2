package com.quarelia.dm._legacy;

/**
 * A block that may update its data by itself when its inputs change. A composite block updates
 * when any of the blocks inside it does, see {@link ChildModelBlock#isUpdateEnabled()}.
 */
public abstract class AbstractBlock extends BlockBase {

	protected AbstractBlock() {
		super();
	}

	/** @return whether the block updates its data by itself; so does every enabled block. */
	public boolean isUpdateEnabled() {
		return isEnabled();
	}
}
