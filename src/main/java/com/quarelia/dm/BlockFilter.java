package com.quarelia.dm;

import com.quarelia.datamodel.Block;
import com.quarelia.datamodel.BlockKind;

import java.util.function.Predicate;

/**
 * The record-filter blocks of a workflow: {@link #predicate} is true for them (the blocks of
 * {@link BlockKind#FILTER}).
 */
public final class BlockFilter {

	public static final BlockFilter INSTANCE = new BlockFilter();

	/** True for a filter block. */
	public final Predicate<Block> predicate = BlockKind.FILTER.predicate;

	private BlockFilter() {
	}
}
