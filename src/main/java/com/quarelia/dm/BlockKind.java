package com.quarelia.dm;

import com.quarelia.datamodel.Block;

import java.util.function.Predicate;

/**
 * The input blocks of a workflow, that the workflow's processing starts from: {@link #predicate} is true for
 * them (the blocks of {@link com.quarelia.datamodel.BlockKind#INPUT}).
 */
public final class BlockKind {

	public static final BlockKind INSTANCE = new BlockKind();

	/** True for an input block. */
	public final Predicate<Block> predicate = com.quarelia.datamodel.BlockKind.INPUT.predicate;

	private BlockKind() {
	}
}
