package com.quarelia.dm._legacy;

/**
 * A block that stands inside another block's model (as the blocks of a {@link ChildModelBlock}'s child model do).
 */
public abstract class SubBlock extends BlockBase {

	protected SubBlock() {
		super();
	}
}
